/*
 * Weibo SDK auth listener used by ShareHelper for Weibo shares; it saves a newly granted access
 * token and otherwise only logs.
 */
package sstore;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

final class WeiboAuthCallback implements WeiboAuthListener{
	final Context context;
	
	WeiboAuthCallback(Context context){
		this.context = context;
	}
	
	@Override
	public void onComplete(Bundle values) {
		Log.i("SocialShareAgent", "SocialShareAgent#shareToWeibo onComplete");
		Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
		// A token is saved only when the parsed session is valid, so a later WeiboShareRunnable
		// can read it back from AccessTokenKeeper.
		if (accessToken.isSessionValid())
		{
			AccessTokenKeeper.writeAccessToken(context, accessToken);
		}
	}

	@Override
	public void onWeiboException(WeiboException e) {
		// Errors and cancels are only logged; no ShareCallback is notified.
		Log.i("SocialShareAgent", "SocialShareAgent#shareToWeibo onWeiboException: "+e.toString());
	}

	@Override
	public void onCancel() {
		Log.i("SocialShareAgent", "SocialShareAgent#shareToWeibo onCancel");
	}

}
