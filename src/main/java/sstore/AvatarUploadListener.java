/*
 * Completion handler for the avatar upload: it logs the key, response info and body, then on
 * failure logs the error and calls triggerShowSaveFailed, and on success passes the response JSON
 * to triggerUpdateUserInfo.
 */
package sstore;

import com.braratec.action.ui.personal.PersonVideoActivity;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

public class AvatarUploadListener implements UpCompletionHandler {

    final PersonVideoActivity activity;

    public AvatarUploadListener(PersonVideoActivity act) {
        activity = act;
    }

    @Override
    public void complete(String key, ResponseInfo ret, JSONObject response) {
        FileLogger.logTagged("PersonVideoActivity", "upload avatar#complete key=" + key);
        FileLogger.logTagged("PersonVideoActivity", "upload avatar#complete info=" + ret);
        FileLogger.logTagged("PersonVideoActivity", "upload avatar#complete response=" + response);

        // Only the isOK check decides the outcome; the response body is not inspected here.
        if (!ret.isOK()) {
            FileLogger.logTagged("PersonVideoActivity", "upload avatar#complete error=" + ret.error);
            PersonVideoActivity.triggerShowSaveFailed(activity);
        } else {
            PersonVideoActivity.triggerUpdateUserInfo(activity, response);
        }
    }

}
