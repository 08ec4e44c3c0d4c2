/*
 * Takes the upload token from a JSON response's avatar object, stores it with the current time in
 * PersonVideoActivity's static fields, then starts the avatar upload. onResponse casts the
 * response to JSONObject and hands it to handleTokenResponse.
 */
package sstore;

import android.util.Log;

import com.braratec.action.ui.personal.PersonVideoActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonVideoAvatarTokenHandler implements JsonCallback {
    final PersonVideoActivity activity;

    public PersonVideoAvatarTokenHandler(PersonVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject responseObject = (JSONObject)response;
        handleTokenResponse(responseObject);
    }

    public void handleTokenResponse(JSONObject result) {
        FileLogger.logTagged("PersonVideoActivity", "getToken onResponse");
        try {
            // The token is stored in the static field uploadPath; getJSONObject and getString
            // throw when "avatar" or "token" is missing, so triggerAvatarUpload runs only after it
            // is set.
            PersonVideoActivity.uploadPath = result.getJSONObject("avatar").getString("token");
            // The time is recorded once the token is read.
            PersonVideoActivity.lastUploadTime = System.currentTimeMillis();
        } catch (JSONException e) {
            Log.i("PersonVideoActivity", "e=" + e.toString());
            // Without a token nothing is uploaded; it ends as a failed token request does.
            PersonVideoActivity.triggerShowSaveFailed(activity);
            return;
        }
        FileLogger.logTagged("PersonVideoActivity", "getToken avatar token received=" + (PersonVideoActivity.uploadPath != null));
        PersonVideoActivity.triggerAvatarUpload(activity);
    }
}
