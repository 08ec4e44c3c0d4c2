package sstore;

import com.braratec.action.ui.personal.PersonVideoActivity;

/**
 * Watches a transfer: the start shows the save-failed message on the UI thread and the finish
 * starts the video upload.
 */
public class FollowTransferListener implements TransferCallback {

    final PersonVideoActivity activity;

    public FollowTransferListener(PersonVideoActivity act) {
        activity = act;
    }

    @Override
    public void onStart() {
        // Posted to the UI thread, since transfer callbacks may arrive on another thread.
        activity.runOnUiThread(new UiRefreshTask(this));
    }

    @Override
    public void onProgress(long progress, long max) {
    }

    @Override
    public void onFinish() {
        PersonVideoActivity.triggerVideoUpload(activity);
    }

}
