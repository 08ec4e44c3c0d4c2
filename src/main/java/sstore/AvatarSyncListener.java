package sstore;

import com.braratec.action.ui.personal.PersonVideoActivity;

/**
 * Watches the download of the platform's avatar: a failure shows the save-failed message on the
 * UI thread and a success starts the avatar upload.
 */
public class AvatarSyncListener implements TransferCallback {

    final PersonVideoActivity activity;

    public AvatarSyncListener(PersonVideoActivity act) {
        activity = act;
    }

    @Override
    public void onFailure() {
        // Posted to the UI thread, since transfer callbacks may arrive on another thread.
        activity.runOnUiThread(new SaveFailedRunnable(this));
    }

    /**
     * Progress is not shown.
     */
    @Override
    public void onProgress(long progress, long max) {
    }

    @Override
    public void onSuccess() {
        // This runs on the transfer's thread, not the UI thread; only failure is posted.
        PersonVideoActivity.triggerUploadAvatarWithToken(activity);
    }

}
