package sstore;

import android.view.View;

import com.braratec.action.ui.personal.PersonInfoEditActivity;

/**
 * Dialog button that clears the icon and saves the profile with no upload response.
 */
public class SaveWithoutAvatarListener implements DialogButtonAction {
    final PersonInfoEditActivity activity;

    public SaveWithoutAvatarListener(PersonInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(View v) {
        // Shown first, so it covers the whole save.
        PersonInfoEditActivity.accessProgressDialog(activity).show();
        // An empty icon string goes out with the save.
        PersonInfoEditActivity.accessUserInfo(activity).setAvatar("");
        // After a failed upload the avatar counts as changed, and a changed avatar is only saved
        // with an upload's answer: saving without one drops the change.
        PersonInfoEditActivity.accessSetAvatarChanged(activity, false);
        // null stands for the missing upload response.
        PersonInfoEditActivity.accessUpdateUserInfo(activity, null);
    }
}
