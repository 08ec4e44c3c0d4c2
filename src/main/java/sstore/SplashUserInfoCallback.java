/*
 * Handles the server's user-info answer on the splash screen: the JSON's uid, and whichever of
 * icon, nickname, gender and level are present, are written onto the stored social account, which
 * is then saved.
 */
package sstore;

import com.braratec.action.ui.splash.SplashActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashUserInfoCallback implements JsonCallback {
    final SplashActivity activity;

    public SplashUserInfoCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        this.saveUserInfo((JSONObject)response);
    }

    public void saveUserInfo(JSONObject response) {
        try {
            SocialAccount account = SocialSsoAgent.getAccount(this.activity);
            // uid is required: getInt throws JSONException when it is missing or not a number, and
            // the catch then skips saveAccount.
            account.setUid(String.valueOf(response.getInt("uid")));
            if(response.has("icon")) {
                account.setAvatar(response.getString("icon"));
            }

            if(response.has("nickname")) {
                account.setName(response.getString("nickname"));
            }

            if(response.has("gender")) {
                account.setGender(response.getInt("gender"));
            }

            if(response.has("level")) {
                account.setLevel(response.getInt("level"));
            }

            SocialSsoAgent.saveAccount(this.activity, account);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
