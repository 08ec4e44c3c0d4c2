package sstore;

import com.braratec.action.ui.personal.PersonInfoEditActivity;

/**
 * Upload callback; success is sent to the UI thread and failure starts another avatar upload.
 */
public class UploadStateCallback implements TransferCallback {
    final PersonInfoEditActivity activity;

    public UploadStateCallback(PersonInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // Library callbacks may run off the main thread, so dialog work is posted.
        activity.runOnUiThread(new UploadFinishRunnable(this));
    }

    @Override
    public void onProgress(long done, long total) {}

    @Override
    public void onFailure() {
        PersonInfoEditActivity.uploadAvatar(activity);
    }
}
