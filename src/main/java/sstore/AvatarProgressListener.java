package sstore;

import com.braratec.action.ui.personal.PersonVideoActivity;

/**
 * Only writes upload progress to the file log; the UI is not updated.
 */
public class AvatarProgressListener implements UploadProgressCallback {

    final PersonVideoActivity activity;

    public AvatarProgressListener(PersonVideoActivity act) {
        activity = act;
    }

    @Override
    public void onUploadProgress(String key, double percent) {
        FileLogger.logTagged("PersonVideoActivity", "upload avatar#progress key=" + key + ", percent= " + percent);
    }

}
