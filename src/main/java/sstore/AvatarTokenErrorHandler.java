/*
 * Logs a failed avatar token request to logcat, then to the file log with the stored account's uid
 * and the error message, and ends by showing the activity's save-failure message.
 */
package sstore;

import android.util.Log;

import com.braratec.action.app.App;
import com.braratec.action.ui.personal.PersonInfoEditActivity;

public class AvatarTokenErrorHandler implements RequestErrorCallback {
    final PersonInfoEditActivity activity;

    public AvatarTokenErrorHandler(PersonInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(RequestException e) {
        Log.e("PersonInfoEditActivity", e.getMessage(), e);
        FileLogger.logTagged("PersonInfoEditActivity", "getToken error uid=" + SocialSsoAgent.getAccount(App.getContext()).getUidAsInt());
        FileLogger.logTagged("PersonInfoEditActivity", "getToken error msg=" + e.getMessage());
        PersonInfoEditActivity.accessShowSaveFailure(activity);
    }
}
