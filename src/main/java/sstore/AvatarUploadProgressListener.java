/*
 * Writes each Qiniu upload progress report, with its key and percent, to the file log; it changes
 * no UI and holds the activity only as a field.
 */
package sstore;

import com.braratec.action.ui.personal.PersonInfoEditActivity;
import com.qiniu.android.storage.UpProgressHandler;

public class AvatarUploadProgressListener implements UpProgressHandler {
    final PersonInfoEditActivity activity;

    public AvatarUploadProgressListener(PersonInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void progress(String key, double percent) {
        FileLogger.logTagged("PersonInfoEditActivity", "upload avatar#progress key=" + key +
                ", percent= " + percent);
    }
}
