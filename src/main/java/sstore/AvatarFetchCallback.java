package sstore;

import com.braratec.action.ui.personal.PersonInfoEditActivity;

/**
 * Download callback; failure is sent to the UI thread and success starts the avatar upload.
 */
public class AvatarFetchCallback implements TransferCallback {
    final PersonInfoEditActivity activity;

    public AvatarFetchCallback(PersonInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        // Library callbacks may run off the main thread, so dialog work is posted.
        activity.runOnUiThread(new NoAvatarDialogRunnable(this));
    }

    /**
     * Progress is ignored.
     */
    @Override
    public void onProgress(long done, long total) {}

    @Override
    public void onSuccess() {
        // This runs on the transfer's own thread as it is; only the failure path is posted to the
        // UI thread.
        PersonInfoEditActivity.accessUploadAvatarRequest(activity);
    }
}
