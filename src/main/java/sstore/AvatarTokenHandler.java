/*
 * Takes the upload token from a JSON response's avatar object, stores it with the current time in
 * PersonInfoEditActivity's static fields, then starts the avatar file upload. onResponse casts the
 * response to JSONObject and hands it to handleTokenResponse, so a non-JSONObject response throws
 * ClassCastException.
 */
package sstore;

import android.util.Log;

import com.braratec.action.ui.personal.PersonInfoEditActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AvatarTokenHandler implements JsonCallback {
    final PersonInfoEditActivity activity;

    public AvatarTokenHandler(PersonInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject responseObject = (JSONObject)response;
        handleTokenResponse(responseObject);
    }

    public void handleTokenResponse(JSONObject result) {
        FileLogger.logTagged("PersonInfoEditActivity", "getToken onResponse");
        try {
            // getJSONObject and getString throw JSONException when "avatar" or its "token" is
            // absent or of the wrong type, which sends control to the catch.
            PersonInfoEditActivity.uploadToken = result.getJSONObject("avatar").getString("token");
            // The time is recorded once the token is read.
            PersonInfoEditActivity.lastUploadTime = System.currentTimeMillis();
        } catch (JSONException e) {
            Log.i("PersonInfoEditActivity", "e=" + e.toString());
            // Without a token nothing is uploaded; it ends as a failed token request does.
            PersonInfoEditActivity.accessShowSaveFailure(activity);
            return;
        }
        FileLogger.logTagged("PersonInfoEditActivity", "getToken avatar token received=" + (PersonInfoEditActivity.uploadToken != null));
        PersonInfoEditActivity.accessUploadAvatarFile(activity);
    }
}
