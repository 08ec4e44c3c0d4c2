/*
 * Callback run when recording may proceed, directly or after confirming the dialog.
 */
package sstore;

public interface RecordPermissionCallback {
    void onConfirm();
}
