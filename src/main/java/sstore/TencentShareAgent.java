/*
 * Builds QQ and Qzone share bundles and hands them to a lazily created TencentApi. The app id is
 * fixed in the code. The passed context is cast to Activity for the send, so callers must pass an
 * Activity. Results go to the TencentShareListener given to each call.
 */
package sstore;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.encore.actionnow.R;

import java.util.ArrayList;

public class TencentShareAgent
{
	private static final String TAG = TencentShareAgent.class
			.getSimpleName();
	private static TencentApi tencentApi;

	/**
	 * Not synchronized; the context from the first call is the one used to create the instance,
	 * and later contexts are ignored.
	 */
	private static TencentApi getTencentApi(Context context)
	{
		if (tencentApi == null)
		{
			tencentApi = TencentApi.createInstance(
					"YOUR_QQ_APP_ID", context);
		}
		return tencentApi;
	}

	public static void shareToQQ(Context context,String title,String description,String shareUrl,String imageUrl,
			TencentShareListener callback){
		Log.i(TAG,"TencentAgent#shareToQQ");
		Bundle bundle = new Bundle();
		bundle.putInt("req_type", 1);
		bundle.putString("title", title);
		bundle.putString("summary", description);
		bundle.putString("targetUrl", shareUrl);
		bundle.putString("imageUrl", imageUrl);
		// Only the QQ bundle carries the app name, read from the context's resources.
		bundle.putString("appName", context.getResources().getString(R.string.app_name));
		getTencentApi(context).shareToQQ((Activity)context, bundle, callback);
	}
	
	public static void shareToQzone(Context context,String title,String description,String shareUrl,ArrayList<String> imageUrl,
			TencentShareListener callback){
		Log.i(TAG,"TencentAgent#shareToQzone");
		Bundle bundle = new Bundle();
		bundle.putInt("req_type", 1);
		bundle.putString("title", title);
		bundle.putString("summary", description);
		bundle.putString("targetUrl", shareUrl);
		// Qzone takes a list of image URLs under the same "imageUrl" key that QQ uses for a single
		// string.
		bundle.putStringArrayList("imageUrl",imageUrl);
		getTencentApi(context).shareToQzone((Activity)context, bundle, callback);
	}
}
