/*
 * Callback for the record-permission dialog: onConfirm opens RecordActivity with the chosen
 * track's id, title, url and md5 plus an audio_list_in flag. It reaches the fragment through the
 * chain listener, adapter, owner.
 */
package sstore;

import android.content.Intent;

import com.braratec.action.ui.video.RecordActivity;

class AudioRecordLauncher implements RecordPermissionCallback {
    final AudioInfoClickListener clickListener;
    final AudioInfo item;

    AudioRecordLauncher(AudioInfoClickListener clickListener, AudioInfo item) {
        this.clickListener = clickListener;
        this.item = item;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent();
        intent.setClass(clickListener.adapter.owner.getActivity(), RecordActivity.class);
        intent.putExtra("aid", item.getId());
        intent.putExtra("title", item.getTitle());
        intent.putExtra("url", item.getUrl());
        intent.putExtra("md5", item.getMd5());
        intent.putExtra("audio_list_in", true);
        // Started from the owner fragment, so the fragment's own startActivity is used.
        clickListener.adapter.owner.startActivity(intent);
    }

}
