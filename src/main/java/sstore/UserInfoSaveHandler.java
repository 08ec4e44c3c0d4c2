/*
 * Applies a user-info save response: onResponse casts it to JSONObject, and updateUserInfo copies
 * gender, nickname, icon, stage and level into the activity's user info, stores the account
 * through SocialSsoAgent, shows a success toast, sets RESULT_OK, dismisses the progress dialog and
 * closes the activity.
 */
package sstore;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.braratec.action.ui.personal.PersonInfoEditActivity;
import com.encore.actionnow.R;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoSaveHandler implements JsonCallback {
    final PersonInfoEditActivity activity;
    public UserInfoSaveHandler(PersonInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject object = (JSONObject)response;
        updateUserInfo(object);
    }

    public void updateUserInfo(JSONObject result) {
        // toString is called on the response before anything is read, so a null response throws
        // here rather than reaching the catch.
        Log.i("PersonInfoEditActivity", "update user info#response " + result.toString());
        try {
            // Any missing or mistyped field throws before the account is saved or the screen
            // closed, and the save counts as failed.
            PersonInfoEditActivity.accessUserInfo(activity).setGender(result.getInt("gender"));
            PersonInfoEditActivity.accessUserInfo(activity).setName(result.getString("nickname"));
            PersonInfoEditActivity.accessUserInfo(activity).setAvatar(result.getString("icon"));
            PersonInfoEditActivity.accessUserInfo(activity).setStage(result.getInt("stage"));
            PersonInfoEditActivity.accessUserInfo(activity).setLevel(result.getInt("level"));
            // Fields set before a throw stay on the in-memory user info even though the account is
            // not stored.
            SocialSsoAgent.saveAccount(activity, PersonInfoEditActivity.accessUserInfo(activity));
            Toast.makeText(activity, R.string.person_info_edit_save_success,
                    Toast.LENGTH_SHORT).show();
            // setResult comes before finish so the caller's onActivityResult receives RESULT_OK.
            activity.setResult(Activity.RESULT_OK);
            PersonInfoEditActivity.accessProgressDialog(activity).dismiss();
            activity.finish();
        } catch (JSONException e) {
            Log.e("PersonInfoEditActivity", "update user info#bad response", e);
            PersonInfoEditActivity.accessShowSaveFailure(activity);
        }
    }
}
