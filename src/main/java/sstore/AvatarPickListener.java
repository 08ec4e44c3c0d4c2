/*
 * On a dialog button click, asks the held PersonInfoEditActivity, through its static accessor, to
 * show its photo selector dialog.
 */
package sstore;

import android.view.View;

import com.braratec.action.ui.personal.PersonInfoEditActivity;

public class AvatarPickListener implements DialogButtonAction {
    final PersonInfoEditActivity activity;

    public AvatarPickListener(PersonInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(View v) {
        PersonInfoEditActivity.accessShowPhotoSelectorDialog(activity);
    }
}
