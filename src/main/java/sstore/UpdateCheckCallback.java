/*
 * Receives the outcome of an update check. Both callbacks dismiss the checking dialog first.
 * onToggled shows the about_check_update_newest toast only when newState is false, and onCompleted
 * always shows the about_check_update_failed toast.
 */
package sstore;

import android.widget.Toast;

import com.braratec.action.ui.personal.AboutActivity;
import com.encore.actionnow.R;

public class UpdateCheckCallback implements StateListener {

    final AboutActivity activity;

    public UpdateCheckCallback(AboutActivity aboutactivity) {
        activity = aboutactivity;
    }

    @Override
    public void onToggled(boolean newState) {
        AboutActivity.getCheckingDialog(activity).dismiss();
        if (newState == false) {
            Toast.makeText(activity, R.string.about_check_update_newest, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCompleted() {
        AboutActivity.getCheckingDialog(activity).dismiss();
        Toast.makeText(activity, R.string.about_check_update_failed, Toast.LENGTH_SHORT).show();
    }

}
