/*
 * Runnable that AvatarSyncListener posts to the UI thread on failure; it calls
 * triggerShowSaveFailed for that listener's activity.
 */
package sstore;

import com.braratec.action.ui.personal.PersonVideoActivity;

class SaveFailedRunnable implements Runnable {

    final AvatarSyncListener listener;

    SaveFailedRunnable(AvatarSyncListener l) {
        listener = l;
    }

    @Override
    public void run() {
        PersonVideoActivity.triggerShowSaveFailed(listener.activity);
    }

}
