/*
 * Shows recording-permission dialogs built with CommonDialogBuilder. showRecordPermissionDialog
 * asks only once: its confirm button stores a preference flag through
 * PermissionDialogConfirmListener, and once that flag is set, or RecordCapability reports no
 * prompt is needed, the callback runs at once and no dialog appears.
 */
package sstore;

import android.app.Activity;

import com.encore.actionnow.R;

public class RecordPermissionHelper {

    public static void showRecordPermissionDialog(final Activity activity, final RecordPermissionCallback callback) {

        boolean alreadyShowed = PreferenceStore.getBoolean(activity, "is_show_record_permission_dialog", false);

        // The flag lives in the default "action_show" preference file, which
        // PermissionDialogConfirmListener writes on confirm; a null callback is simply skipped.
        if (alreadyShowed || !RecordCapability.needsRecordPermissionPrompt()) {
            if (callback != null) {
                callback.onConfirm();
            }
            return;
        }

        CommonDialogBuilder builder = new CommonDialogBuilder(activity);
        builder.setTitle(R.string.record_dialog_permission_title);
        builder.setMessage(R.string.record_dialog_permission_tips);
        builder.setConfirmButton(R.string.record_dialog_permission_confirm, new PermissionDialogConfirmListener(callback, activity));
        builder.build().show();
    }

    public static void showOpenSettingsDialog(final Activity activity) {
        CommonDialogBuilder builder = new CommonDialogBuilder(activity);
        builder.setTitle(R.string.record_dialog_permission_title);
        builder.setShowCloseButton(true);
        builder.setMessage(R.string.record_dialog_permission_open_tips);
        // The positive button finishes the activity unless it is already finishing; the confirm
        // button is handled by OpenSettingsClickListener.
        builder.setPositiveButton(new FinishOnCancelListener(activity));
        builder.setConfirmButton(R.string.record_dialog_permission_setting, new OpenSettingsClickListener(activity));
        builder.build().show();
    }
}
