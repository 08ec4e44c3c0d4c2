/*
 * Permission-dialog callback that, on confirm, starts RecordActivity from the click listener's
 * activity with the person_video_in flag set, expecting a result under request code 2.
 */
package sstore;

import android.content.Intent;

import com.braratec.action.ui.video.RecordActivity;

class RecordLauncherCallback implements RecordPermissionCallback {

    final PersonVideoClickListener listener;

    RecordLauncherCallback(PersonVideoClickListener l) {
        listener = l;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent();
        intent.putExtra("person_video_in", true);
        intent.setClass(listener.activity, RecordActivity.class);
        listener.activity.startActivityForResult(intent, 2);
    }

}
