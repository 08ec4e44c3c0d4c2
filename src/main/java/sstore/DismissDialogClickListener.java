/*
 * Dialog button that only closes the activity's cancel-follow dialog; no request is sent and the
 * dialog object is kept rather than cleared.
 */
package sstore;

import android.view.View;

import com.braratec.action.ui.personal.PersonVideoActivity;

public class DismissDialogClickListener implements DialogButtonAction {

    final PersonVideoActivity activity;

    public DismissDialogClickListener(PersonVideoActivity act) {
        activity = act;
    }

    @Override
    public void onButtonClick(View v) {
        PersonVideoActivity.getCancelFollowDialog(activity).dismiss();
    }

}
