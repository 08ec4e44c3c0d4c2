package sstore;

import com.braratec.action.ui.personal.PersonInfoEditActivity;

import org.json.JSONObject;

/**
 * When the avatar upload ends, failure shows the no-avatar dialog and success saves the profile
 * with the response.
 */
public class AvatarUploadCompleteListener implements CompleteListener {
    final PersonInfoEditActivity activity;

    public AvatarUploadCompleteListener(PersonInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String key, UploadResult info, JSONObject response) {
        FileLogger.logTagged("PersonInfoEditActivity", "upload avatar#complete key=" + key);
        FileLogger.logTagged("PersonInfoEditActivity", "upload avatar#complete info=" + info);
        FileLogger.logTagged("PersonInfoEditActivity", "upload avatar#complete response=" + response);
        // Returns early so no profile update is sent after a failed upload.
        if (!info.isSuccess()) {
            FileLogger.logTagged("PersonInfoEditActivity", "upload avatar#complete error=" + info.errorMessage);
            PersonInfoEditActivity.getProgressDialog(activity).dismiss();
            PersonInfoEditActivity.showNoAvatarDialog(activity);
            return;
        }
        PersonInfoEditActivity.updateUserInfo(activity, response);
    }
}
