package sstore;

import android.view.View;

import com.braratec.action.ui.personal.AboutActivity;

/**
 * Closes the activity's dialog if there is one.
 */
public class AboutDialogClickListener implements DialogButtonAction {

    final AboutActivity activity;

    public AboutDialogClickListener(AboutActivity aboutactivity) {
        activity = aboutactivity;
    }

    @Override
    public void onButtonClick(View view) {
        if (AboutActivity.getDialog(activity) != null)
            AboutActivity.getDialog(activity).dismiss();
    }

}
