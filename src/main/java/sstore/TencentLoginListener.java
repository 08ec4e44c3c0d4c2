/*
 * Handles the Tencent login result. The completion payload is parsed as JSON into an AccessToken,
 * which is stored on the cached account and reported through onGetTokenSuccess. A user-info
 * request follows, and its TencentUserInfoListener reports the final account. A malformed payload,
 * an error or a cancel is forwarded to the LoginCallback.
 */
package sstore;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

final class TencentLoginListener implements TencentUiListener {
    final Context context;
    final LoginCallback callback;

    TencentLoginListener(Context context, LoginCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onComplete(Object info) {
        Log.i(SocialSsoAgent.TAG, "TencentAgent.login#onComplete");
        try {
            // info is converted to a string and parsed. getString and getLong throw JSONException
            // for a missing key, which ends in onFailure.
            JSONObject object = new JSONObject(info.toString());
            String openId = object.getString("openid");
            String accessToken = object.getString("access_token");
            // expires_in is in seconds; for example, 7776000 gives expiresAt = now + 7,776,000,000
            // ms, and the long multiply in AccessToken keeps this from overflowing.
            long expiresIn = object.getLong("expires_in");
            AccessToken credential = new AccessToken(openId, accessToken, expiresIn);
            SocialSsoAgent.getAccount(this.context).setCredential(credential);
            this.callback.onGetTokenSuccess();
            TencentAgent.requestUserInfo(this.context, new TencentUserInfoListener(this, credential));
        } catch (JSONException e) {
            e.printStackTrace();
            this.callback.onFailure();
        }
    }

    @Override
    public void onError(TencentUiError error) {
        Log.i(SocialSsoAgent.TAG, "TencentAgent.login#onError errorCode=" + error.errorCode + ", errorMsg="
                + error.errorMessage + ", errorDetail=" + error.errorDetail);
        this.callback.onFailure();
    }

    @Override
    public void onCancel() {
        Log.i(SocialSsoAgent.TAG, "TencentAgent.login#onCancel");
        this.callback.onCancel();
    }
}
