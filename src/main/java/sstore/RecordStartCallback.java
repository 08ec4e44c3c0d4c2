/*
 * On confirm, starts RecordActivity from the main screen activity with request code 10, so the
 * result returns to that activity's onActivityResult.
 */
package sstore;

import android.content.Intent;

import com.braratec.action.ui.video.RecordActivity;

class RecordStartCallback implements RecordPermissionCallback {
    final MainScreenClickListener listener;

    RecordStartCallback(MainScreenClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(listener.activity, RecordActivity.class);
        listener.activity.startActivityForResult(intent, 10);
    }
}
