/*
 * Posted to the UI thread by AvatarFetchCallback after a failed download; dismisses the progress
 * dialog and shows the no-avatar dialog of the callback's activity.
 */
package sstore;

import com.braratec.action.ui.personal.PersonInfoEditActivity;

class NoAvatarDialogRunnable implements Runnable {
    final AvatarFetchCallback callback;

    NoAvatarDialogRunnable(AvatarFetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        PersonInfoEditActivity.accessProgressDialog(callback.activity).dismiss();
        PersonInfoEditActivity.accessShowNoAvatarDialog(callback.activity);
    }
}
