/*
 * Shares a webpage link to the Weixin timeline. It builds a WXWebpageObject with the URL and title
 * and attaches a thumbnail read from thumbUrl, or the default thumbnail. The request is sent
 * through the shared Weixin API. Before sending, the share callback is stored in
 * WeixinShareAgent.listener, replacing any earlier one.
 */
package sstore;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

final class WeixinWebpageShareTask implements Runnable
{

	final WeixinShareCallback shareCallback;
	final String url;
	final String title;
	final String thumbUrl;
	final Context context;

	WeixinWebpageShareTask(WeixinShareCallback shareCallback, String url, String title, String thumbUrl, Context context)
	{
		this.shareCallback = shareCallback;
		this.url = url;
		this.title = title;
		this.thumbUrl = thumbUrl;
		this.context = context;
	}

	@Override
	public void run()
	{
		WeixinShareAgent.listener = shareCallback;

		// 初始化一个WXWebpageObject对象
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = this.url;

		// 用WXWebpageObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = this.title;
		// readImageBytes runs on whatever thread runs this task. When it yields null, the default
		// thumbnail is compressed instead with the same 32.0F argument.
		byte[] bmpData = ByteTransform.readImageBytes(thumbUrl);
		if (bmpData != null)
			msg.thumbData = ByteTransform.compressThumb(bmpData, 32.0F);
		else
			msg.thumbData = ByteTransform.compressThumb(ByteTransform.getDefaultThumb(context), 32.0F);

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction id is built from the "webpage" tag.
		req.transaction = ByteTransform.buildTransaction("webpage");
		req.message = msg;
		// WXSceneTimeline posts to the Moments timeline rather than to a chat.
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		// 调用api接口发送数据到微信
		WeixinShareAgent.getWeixinApi(context).sendReq(req);
	}

}
