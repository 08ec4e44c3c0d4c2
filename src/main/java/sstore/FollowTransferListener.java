package sstore;

import com.braratec.action.ui.personal.PersonVideoActivity;

/**
 * Watches a transfer: a failure shows the save-failed message on the UI thread and a success
 * starts the video upload.
 */
public class FollowTransferListener implements TransferCallback {

    final PersonVideoActivity activity;

    public FollowTransferListener(PersonVideoActivity act) {
        activity = act;
    }

    @Override
    public void onFailure() {
        // Posted to the UI thread, since transfer callbacks may arrive on another thread.
        activity.runOnUiThread(new UiRefreshTask(this));
    }

    @Override
    public void onProgress(long progress, long max) {
    }

    @Override
    public void onSuccess() {
        PersonVideoActivity.triggerVideoUpload(activity);
    }

}
