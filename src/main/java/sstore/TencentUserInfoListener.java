/*
 * Turns the Tencent user-info JSON into a SocialAccount of type TYPE_QQ, with the token from login
 * and an empty description. It passes that account to the parent listener's LoginCallback. Parse
 * errors and request errors are forwarded as onFailure, and cancellation as onCancel.
 */
package sstore;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class TencentUserInfoListener implements TencentUiListener {
    final TencentLoginListener parent;
    final AccessToken token;

    TencentUserInfoListener(TencentLoginListener parent, AccessToken credential) {
        this.parent = parent;
        this.token = credential;
    }

    @Override
    public void onComplete(Object info) {
        Log.i(SocialSsoAgent.TAG, "TencentAgent.getToken#onComplete info=" + info.toString());
        try {
            JSONObject object = new JSONObject(info.toString());
            String name = object.getString("nickname");
            // Every backslash left in the avatar URL string is removed.
            String avatar = object.getString("figureurl_qq_2").replace("\\", "");

            // Only the exact string "0" gives 0; any other vip value, such as "1" or "2", gives 1.
            // A missing vip key throws JSONException and fails the login.
            String vipString = object.getString("vip");
            int isVip = 1;
            if (vipString.equals("0")) {
                isVip = 0;
            }

            int genderValue = SocialAccount.GENDER_UNKNOWN;
            String gender = object.getString("gender");
            // Gender arrives as the Chinese words for female and male; anything else stays
            // unknown.
            if ("女".equals(gender)) {
                genderValue = SocialAccount.GENDER_FEMALE;
            } else if ("男".equals(gender)) {
                genderValue = SocialAccount.GENDER_MALE;
            }

            SocialAccount account = new SocialAccount(SocialAccount.TYPE_QQ,
                    name, avatar, genderValue, token, isVip, "");
            parent.callback.onSuccess(account);
        } catch (JSONException e) {
            e.printStackTrace();
            parent.callback.onFailure();
        }

    }

    @Override
    public void onError(TencentUiError error) {
        Log.i(SocialSsoAgent.TAG, "TencentAgent.getToken#onError errorCode=" + error.errorCode + ", errorMsg="
                + error.errorMessage + ", errorDetail=" + error.errorDetail);
        parent.callback.onFailure();
    }

    @Override
    public void onCancel() {
        Log.i(SocialSsoAgent.TAG, "TencentAgent.getToken#onCancel");
        parent.callback.onCancel();
    }

}
