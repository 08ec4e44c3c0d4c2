/*
 * Handles the Weibo authorization result. On completion it builds an AccessToken from the returned
 * bundle, stores it on the cached account and reports onGetTokenSuccess. It then requests user
 * info with a SinaWeiboUserInfoListener, which reports the final account. Exceptions and
 * cancellation are logged and forwarded to the LoginCallback.
 */
package sstore;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

final class SinaWeiboAuthListener implements WeiboAuthListener {
    final Context context;
    final LoginCallback callback;

    SinaWeiboAuthListener(Context context, LoginCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public void onComplete(Bundle values) {
        // expires_in arrives as a string of seconds; if it is missing or not numeric,
        // Long.parseLong below throws NumberFormatException out of this method.
        final String accessToken = values.getString("access_token");
        final String expiresIn = values.getString("expires_in");
        final String code = values.getString("code");
        // The code is only logged; the token in the bundle is what gets used.
        if (code != null) {
            Log.i(SocialSsoAgent.TAG, "SinaWeiboAgent.login#onComplete code received");
        }
        final String openId = values.getString("uid");
        // For example, expires_in "3600" gives expiresAt = now + 3,600,000 ms.
        final AccessToken credential = new AccessToken(openId, accessToken, Long.parseLong(expiresIn));
        SocialSsoAgent.getAccount(this.context).setCredential(credential);
        Log.i(SocialSsoAgent.TAG, "SinaWeiboAgent.login#onComplete expiresIn=" + expiresIn + " openId="
                + openId);
        this.callback.onGetTokenSuccess();
        WeiboAuthManager.requestUserInfo(this.context, new SinaWeiboUserInfoListener(this, credential));
    }

    @Override
    public void onWeiboException(WeiboException e) {
        Log.i(SocialSsoAgent.TAG, "SinaWeiboAgent.login#onWeiboException e=" + e.toString());
        this.callback.onFailure();
    }

    @Override
    public void onCancel() {
        Log.i(SocialSsoAgent.TAG, "SinaWeiboAgent.login#onCancel");
        this.callback.onCancel();
    }

}
