/*
 * Bridges Weixin login events to a LoginCallback. A received code triggers a token request. The
 * token is then stored on the cached account before user info is requested. The finished account,
 * a failure or a cancel is forwarded to the callback.
 */
package sstore;

import android.content.Context;

final class LoginCallbackAdapter implements WeixinLoginListener {
    final LoginCallback callback;
    final Context context;

    LoginCallbackAdapter(LoginCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onCodeReceived(String code) {
        // onGetTokenSuccess is reported as soon as the code arrives, while the token exchange is
        // still pending.
        WeixinAgent.requestToken(code);
        callback.onGetTokenSuccess();
    }

    @Override
    public void onTokenReceived(AccessToken token) {
        SocialSsoAgent.getAccount(this.context).setCredential(token);
        WeixinAgent.requestUserInfo(this.context);
    }

    @Override
    public void onUserInfoReceived(SocialAccount user) {
        this.callback.onSuccess(user);
    }

    @Override
    public void onFailure() {
        this.callback.onFailure();
    }

    @Override
    public void onCancel() {
        this.callback.onCancel();
    }

}
