/*
 * Keeps one Weixin API, created and registered on first use, and starts session or timeline shares
 * on new threads. The runnable stores its callback in the static listener, and onResponse later
 * routes the SDK's response code to whichever callback was stored last.
 */
package sstore;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeixinShareAgent
{
	private static final String TAG = WeixinShareAgent.class
			.getSimpleName();

	private static IWXAPI weixinApi;
	
	/**
	 * Shared by every share; each new session share replaces it, and it is never cleared, so a
	 * response goes to the most recently set callback.
	 */
	static WeixinShareCallback listener;
	/**
	 * 获取微信API
	 */
	public static IWXAPI getWeixinApi(Context context)
	{
		// Lazy and unsynchronized; the app id is fixed and registered once with the API.
		if (weixinApi == null)
		{
			weixinApi = WXAPIFactory.createWXAPI(context,
					"YOUR_WEIXIN_APP_ID", true);
			weixinApi.registerApp("YOUR_WEIXIN_APP_ID");
		}
		return weixinApi;
	}

	/**
	 * 分享到会话
	 * 
	 * @param imageUrl
	 *            分享图片url
	 */
	public static void shareWebpageToSession(Context context, String title,
			String description, String shareUrl, String imageUrl,
			final WeixinShareCallback callback)
	{
		new Thread(new WeixinWebpageRunnable(callback,shareUrl,title,description,imageUrl,context)).start();
	}

	/**
	 * 分享到朋友圈
	 * 
	 * @param imageUrl
	 *            分享图片url
	 */
	public static void shareWebpageToTimeline(Context context,
			String description, String shareUrl, String imageUrl,
			final WeixinShareCallback callback)
	{
		new Thread(new WeixinWebpageShareTask(callback,shareUrl,description,imageUrl,context)).start();

	}

	/**
	 * Does nothing when no listener has been set.
	 */
	public static void onResponse(SendMessageToWX.Resp resp){
		if(listener!=null){
			switch (resp.errCode)
			{
			// A user cancel calls onCancel, ERR_OK calls onSuccess, and every other error code
			// counts as a failure.
			case SendMessageToWX.Resp.ErrCode.ERR_USER_CANCEL:
				listener.onCancel();
				break;
			case SendMessageToWX.Resp.ErrCode.ERR_OK:
				listener.onSuccess();
				break;
			default:
				listener.onFailure();
				break;
			}
		}
	}
}
