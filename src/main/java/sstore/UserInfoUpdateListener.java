/*
 * Response callback for the user-info update: it stores the returned icon as the saved account's
 * avatar, then shows a success toast, dismisses the progress dialog and forces a reload of the
 * user info.
 */
package sstore;

import android.util.Log;
import android.widget.Toast;

import com.braratec.action.ui.personal.PersonVideoActivity;
import com.encore.actionnow.R;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoUpdateListener implements JsonCallback {

    final PersonVideoActivity activity;

    public UserInfoUpdateListener(PersonVideoActivity act) {
        activity = act;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        Log.i("PersonVideoActivity", "update user info#response " + response.toString());

        try {
            SocialAccount account = SocialSsoAgent.getAccount(activity);
            // getString throws JSONException when "icon" is missing; the save, toast and dismissal
            // are then skipped and the save-failed path runs instead.
            account.setAvatar(response.getString("icon"));
            SocialSsoAgent.saveAccount(activity, account);

            Toast.makeText(activity, R.string.person_info_edit_save_success, Toast.LENGTH_SHORT).show();
            PersonVideoActivity.getProgressDialog(activity).dismiss();
            PersonVideoActivity.triggerLoadUserInfo(activity, true);

        } catch (JSONException e) {
            Log.e("PersonVideoActivity", "update user info#response has no icon", e);
            PersonVideoActivity.triggerShowSaveFailed(activity);
        }
    }

}
