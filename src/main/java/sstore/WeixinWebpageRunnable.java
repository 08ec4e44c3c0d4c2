/*
 * Runs off the main thread to send a web page share to a Weixin session. It first registers its
 * listener with WeixinShareAgent, then builds the page message with a thumbnail made from the
 * fetched image or a default one, and sends the request.
 */
package sstore;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

final class WeixinWebpageRunnable implements Runnable{
	final WeixinShareCallback listener;
	final String url;
	final String title;
	final String description;
	final String thumbUrl;
	final Context context;
	
	WeixinWebpageRunnable(WeixinShareCallback listener,String url,String title,String description,String thumbUrl,Context context){
		this.listener = listener;
		this.url = url;
		this.title = title;
		this.description = description;
		this.thumbUrl = thumbUrl;
		this.context = context;
	}

	@Override
	public void run() {
		// Set before sendReq, so the response handled by onResponse reaches this share's callback
		// unless a later share replaces it first.
		WeixinShareAgent.listener = listener;
		WXWebpageObject webpageObject = new WXWebpageObject();
		webpageObject.webpageUrl = url;
		WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
		mediaMessage.title = title;
		mediaMessage.description = description;
		// Fetching the thumbnail is the blocking step that makes this run on its own thread.
		byte[] bitmap = ByteTransform.getImageBytes(thumbUrl);
		if(bitmap!=null){
			mediaMessage.thumbData = ByteTransform.compressThumb(bitmap,32.0F);
		}else{
			// 下载失败时使用默认缩略图
			mediaMessage.thumbData = ByteTransform.compressThumb(ByteTransform.getDefaultThumb(context),32.0F);
		}
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = ByteTransform.buildTransaction("webpage");
		req.message = mediaMessage;
		// The session scene is fixed here, and this runnable only sends to sessions.
		req.scene = SendMessageToWX.Req.WXSceneSession;
		WeixinShareAgent.getWeixinApi(context).sendReq(req);
	}
	
}
