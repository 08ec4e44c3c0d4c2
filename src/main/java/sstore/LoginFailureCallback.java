/*
 * On a request error, clears the current social login through SocialSsoAgent and then calls
 * dismissAndFinish on the login activity.
 */
package sstore;

import com.braratec.action.app.App;
import com.braratec.action.social.sso.SocialLoginActivity;

public class LoginFailureCallback implements RequestErrorCallback {
    final SocialLoginActivity activity;

    public LoginFailureCallback(SocialLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(RequestException e) {
        SocialSsoAgent.logoutCurrent(App.getInstance());
        SocialLoginActivity.dismissAndFinish(this.activity);
    }
}
