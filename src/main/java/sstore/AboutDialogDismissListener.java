/*
 * When the dialog closes, clears the activity's checking flag and shuts down the test requests.
 * Each request that is not null is first cancelled and then passed to the request queue's
 * cancelAll. The queue is stopped only after all of those calls.
 */
package sstore;

import android.content.DialogInterface;

import com.braratec.action.ui.personal.AboutActivity;

public class AboutDialogDismissListener implements DialogInterface.OnDismissListener {

    final AboutActivity activity;

    public AboutDialogDismissListener(AboutActivity aboutactivity) {
        activity = aboutactivity;
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface) {
        AboutActivity.setChecking(activity, false);
        if (AboutActivity.getInterfaceTest(activity) != null) {
            AboutActivity.getInterfaceTest(activity).cancel();
            AboutActivity.getRequestQueue(activity).cancelAll(AboutActivity.getInterfaceTest(activity));
        }
        // Exactly four ping slots are read, so getPingTests must return an array of length four or
        // more; null slots are skipped.
        for (int i = 0; i < 4; i++)
            if (AboutActivity.getPingTests(activity)[i] != null) {
                AboutActivity.getPingTests(activity)[i].cancel();
                AboutActivity.getRequestQueue(activity).cancelAll(AboutActivity.getPingTests(activity)[i]);
            }

        AboutActivity.getRequestQueue(activity).stop();
    }

}
