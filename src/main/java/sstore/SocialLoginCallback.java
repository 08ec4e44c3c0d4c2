/*
 * Connects LoginCallback events to SocialLoginActivity. A finished account goes to
 * loginWithUserInfo. Token progress and failure are sent to the activity's timeout handler as
 * empty messages 0 and 1. Failure and cancellation both clear the current social login, and
 * failure does so before its message is sent.
 */
package sstore;

import android.util.Log;

import com.braratec.action.app.App;
import com.braratec.action.social.sso.SocialLoginActivity;

public class SocialLoginCallback implements LoginCallback {
    final SocialLoginActivity activity;

    public SocialLoginCallback(SocialLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(SocialAccount account) {
        Log.i(SocialLoginActivity.getTag(), "ILoginCallback#onSuccess");
        SocialLoginActivity.loginWithUserInfo(this.activity, account);
    }

    @Override
    public void onGetTokenSuccess() {
        Log.i(SocialLoginActivity.getTag(), "ILoginCallback#onGetTokenSuccess");
        // The handler tells the token step from a failure only by the message code: 0 here and 1
        // in onFailure.
        SocialLoginActivity.getTimeoutHandler(this.activity).sendEmptyMessage(0);
    }

    @Override
    public void onFailure() {
        Log.i(SocialLoginActivity.getTag(), "ILoginCallback#onFailure");
        SocialSsoAgent.logoutCurrent(App.getInstance());
        SocialLoginActivity.getTimeoutHandler(this.activity).sendEmptyMessage(1);
    }

    @Override
    public void onCancel() {
        Log.i(SocialLoginActivity.getTag(), "ILoginCallback#onCancel");
        SocialSsoAgent.logoutCurrent(App.getInstance());
    }
}
