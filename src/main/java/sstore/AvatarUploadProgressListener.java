package sstore;

import com.braratec.action.ui.personal.PersonInfoEditActivity;

/**
 * Progress is only logged.
 */
public class AvatarUploadProgressListener implements UploadProgressCallback {
    final PersonInfoEditActivity activity;

    public AvatarUploadProgressListener(PersonInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(String key, double percent) {
        FileLogger.logTagged("PersonInfoEditActivity", "upload avatar#progress key=" + key +
                ", percent= " + percent);
    }
}
