package sstore;

import com.braratec.action.ui.personal.PersonVideoActivity;

/**
 * Runnable that shows the save-failed message on the UI thread for the transfer listener.
 */
class UiRefreshTask implements Runnable {

    final FollowTransferListener listener;

    UiRefreshTask(FollowTransferListener l) {
        listener = l;
    }

    @Override
    public void run() {
        PersonVideoActivity.triggerShowSaveFailed(listener.activity);
    }

}
