package sstore;

import android.util.Log;

import com.braratec.action.ui.personal.PersonInfoEditActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the avatar upload token and a timestamp, then starts the image upload.
 */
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
            // The time is recorded even when parsing then fails.
            PersonInfoEditActivity.lastUploadTime = System.currentTimeMillis();
            // On a JSON error the previous static token stays, possibly null, and the upload still
            // starts.
            PersonInfoEditActivity.uploadToken = result.getJSONObject("avatar").getString("token");
        } catch (JSONException e) {
            Log.i("PersonInfoEditActivity", "e=" + e.toString());
        }
        // Logs only whether a token exists, never its value.
        FileLogger.logTagged("PersonInfoEditActivity", "getToken avatar token received=" + (PersonInfoEditActivity.uploadToken != null));
        PersonInfoEditActivity.accessUploadAvatarFile(activity);
    }
}
