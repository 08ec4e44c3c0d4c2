/*
 * Keeps one Weibo share API, created and registered on first use, and starts each share on a new
 * thread running WeiboShareRunnable.
 */
package sstore;

import android.content.Context;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.utils.LogUtil;

public class WeiboSdkManager
{
	private static final String TAG = "SinaWeiboShareAgent";
	private static  IWeiboShareAPI api;
	
	public static IWeiboShareAPI getShareApi(Context context)
	{
		// Logging is turned on at every call, even when the API already exists.
		LogUtil.enableLog();
		if (api == null)
		{
			api = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY");
			api.registerApp();
		}
		return api;
	}
	
	public static void share(Context context,String title, String description,String image,String shareUrl,
			WeiboAuthListener listener){
		// The runnable's constructor takes its arguments in a different order (description, image,
		// context, url, title, listener) from this method.
		new Thread(new WeiboShareRunnable(description,image,context,shareUrl,title,listener)).start();
	}
}
