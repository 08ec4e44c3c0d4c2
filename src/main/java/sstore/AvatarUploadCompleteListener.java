/*
 * Receives the Qiniu upload's completion and writes the key, response info and JSON response to
 * the file log. A failed upload dismisses the progress dialog and shows the no-avatar dialog; a
 * successful one passes the response JSON to the activity's user-info update.
 */
package sstore;

import com.braratec.action.ui.personal.PersonInfoEditActivity;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

public class AvatarUploadCompleteListener implements UpCompletionHandler {
    final PersonInfoEditActivity activity;

    public AvatarUploadCompleteListener(PersonInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        FileLogger.logTagged("PersonInfoEditActivity", "upload avatar#complete key=" + key);
        FileLogger.logTagged("PersonInfoEditActivity", "upload avatar#complete info=" + info);
        FileLogger.logTagged("PersonInfoEditActivity", "upload avatar#complete response=" + response);
        // A failed upload returns here, so the user-info update is only sent with the response of
        // an upload that succeeded.
        if (!info.isOK()) {
            FileLogger.logTagged("PersonInfoEditActivity", "upload avatar#complete error=" + info.error);
            PersonInfoEditActivity.accessProgressDialog(activity).dismiss();
            PersonInfoEditActivity.accessShowNoAvatarDialog(activity);
            return;
        }
        PersonInfoEditActivity.accessUpdateUserInfo(activity, response);
    }
}
