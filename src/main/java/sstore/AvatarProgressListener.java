/*
 * Upload progress handler that writes each progress report, with its key and percent, to the file
 * log under the activity's tag and changes no UI.
 */
package sstore;

import com.braratec.action.ui.personal.PersonVideoActivity;
import com.qiniu.android.storage.UpProgressHandler;

public class AvatarProgressListener implements UpProgressHandler {

    final PersonVideoActivity activity;

    public AvatarProgressListener(PersonVideoActivity act) {
        activity = act;
    }

    @Override
    public void progress(String key, double percent) {
        FileLogger.logTagged("PersonVideoActivity", "upload avatar#progress key=" + key + ", percent= " + percent);
    }

}
