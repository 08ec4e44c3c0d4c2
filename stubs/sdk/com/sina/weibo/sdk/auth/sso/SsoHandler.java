// Stand-in for the Weibo SDK's sign-in handler (old API, not served): the Weibo platform stand-in answers the authorization on the main looper.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.WeiboPlatform;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {

    private final Activity activity;
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    /** Signs the platform's user in: onComplete with the token values, or onCancel / onWeiboException as WeiboPlatform.answer says. */
    public void authorize(final WeiboAuthListener listener) {
        final int answer = WeiboPlatform.answer;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answer == WeiboPlatform.OK) {
                    listener.onComplete(WeiboPlatform.authorize());
                } else if (answer == WeiboPlatform.CANCEL) {
                    listener.onCancel();
                } else {
                    listener.onWeiboException(new WeiboException("auth failed"));
                }
            }
        });
    }

    /** The stand-in answers authorize() itself, so no activity result is waited for. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
