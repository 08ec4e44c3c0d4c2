/*
 * Runs off the main thread to build and send one Weibo share. It puts the text into a text object
 * and also into the description of a web page object. It fetches the image for the thumbnail, then
 * sends the request with any saved access token, using the context as an Activity.
 */
package sstore;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

final class WeiboShareRunnable implements Runnable{
	final String text;
	final String imageUrl;
	final Context context;
	final String url;
	final String title;
	final WeiboAuthListener listener;
	
	WeiboShareRunnable(String text,String imageUrl,Context context,String url,String title,
			WeiboAuthListener listener){
		this.text = text;
		this.imageUrl = imageUrl;
		this.context = context;
		this.url = url;
		this.title = title;
		this.listener = listener;
	}
	
	@Override
	public void run() {
		WeiboMultiMessage message = new WeiboMultiMessage();
		TextObject textObject = new TextObject();
		textObject.text = text;
		message.textObject = textObject;
		
		WebpageObject webpageObject = new WebpageObject();

		// The same text fills both the standalone text object and the page description.
		webpageObject.description = text;
		// Fetching the image bytes is the blocking step that WeiboSdkManager moves onto a
		// background thread.
		byte[] bitmap = ByteTransform.getImageBytes(imageUrl);
		if(bitmap!=null){
			webpageObject.thumbData = ByteTransform.compressThumb(bitmap,32.0F);
		}else{
			// 下载失败时使用默认缩略图
			webpageObject.thumbData = ByteTransform.compressThumb(ByteTransform.getDefaultThumb(context),32.0F);
		}
		webpageObject.actionUrl = url;
		// The image URL is used as the page object's identify value.
		webpageObject.identify = imageUrl;
		webpageObject.title = title;
		message.mediaObject = webpageObject;
		 
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The current time in milliseconds serves as the transaction id, so two requests in the
		// same millisecond would share one.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = message;
		
		final AuthInfo authInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY", "http://www.sina.com",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// With no saved token, an empty string is passed, and the listener's onComplete can store
		// a new one.
		String token = "";
		
		final Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(context);
		if (accessToken != null)
		{
			token = accessToken.getToken();
		}
		
		// The context must be an Activity, or the cast throws on this background thread.
		WeiboSdkManager.getShareApi(context).sendRequest((Activity)context, request, authInfo, token, listener);
		
	}
	
}
