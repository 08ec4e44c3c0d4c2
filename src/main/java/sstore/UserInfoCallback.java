/*
 * Applies the server's user record to the pending SocialAccount, saves it through SocialSsoAgent,
 * and opens PersonInfoEditActivity when stage is not 1. If the JSON is faulty, it clears the
 * current social login instead. In both cases the login activity is then closed via
 * dismissAndFinish.
 */
package sstore;

import android.content.Intent;
import android.util.Log;

import com.braratec.action.app.App;
import com.braratec.action.social.sso.SocialLoginActivity;
import com.braratec.action.ui.personal.PersonInfoEditActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoCallback implements JsonCallback {
    final SocialLoginActivity activity;
    final SocialAccount account;

    public UserInfoCallback(SocialLoginActivity activity, SocialAccount account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void onResponse(Object response) {
        // The response is cast to JSONObject, so any other type throws ClassCastException here.
        handleUserInfo((JSONObject) response);
    }

    public void handleUserInfo(JSONObject userObject) {
        Log.i(SocialLoginActivity.getTag(), userObject.toString());
        try {
            // 开发者可以根据返回值中的stage来判断用户是否属于新用户
            this.account.setUid(String.valueOf(userObject.getInt("uid")));
            // uid and stage are required and throw JSONException if missing. icon, nickname,
            // gender and level are copied only when present, so absent keys keep the platform's
            // values.
            if (userObject.has("icon")) {
                this.account.setAvatar(userObject.getString("icon"));
            }
            if (userObject.has("nickname")) {
                this.account.setName(userObject.getString("nickname"));
            }
            if (userObject.has("gender")) {
                this.account.setGender(userObject.getInt("gender"));
            }
            if (userObject.has("level")) {
                this.account.setLevel(userObject.getInt("level"));
            }
            int stage = userObject.getInt("stage");
            this.account.setStage(stage);
            // The account is saved whatever its stage; only stage 1 skips the profile edit screen.
            SocialSsoAgent.saveAccount(this.activity, this.account);
            if (1 != stage) {
                this.activity.startActivity(new Intent(this.activity, PersonInfoEditActivity.class));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            SocialSsoAgent.logoutCurrent(App.getInstance());
        }
        // Runs after both success and a JSON error, so the login activity closes either way.
        SocialLoginActivity.dismissAndFinish(this.activity);
    }
}
