/*
 * Confirm-button action for the record-permission dialog: runs the callback if there is one, then,
 * while the activity is still alive, stores the "is_show_record_permission_dialog" flag so
 * RecordPermissionHelper skips the dialog later.
 */
package sstore;

import android.app.Activity;
import android.view.View;

final class PermissionDialogConfirmListener implements DialogButtonAction {
    final RecordPermissionCallback callback;
    final Activity activity;

    PermissionDialogConfirmListener(RecordPermissionCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onButtonClick(View view) {
        if (callback != null) {
            callback.onConfirm();
        }
        if (activity != null && !activity.isFinishing()) {
            PreferenceStore.putBoolean(activity, "is_show_record_permission_dialog", true);
        }
    }
}
