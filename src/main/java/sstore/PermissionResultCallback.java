/*
 * Runs after the user confirms the recording permission dialog for an audio row. It looks up the
 * row's AudioInfo again by position. It then starts RecordActivity with that audio's id, title,
 * image, url and md5, and with audio_list_in set to true.
 */
package sstore;

import android.content.Intent;

import com.braratec.action.ui.video.RecordActivity;

class PermissionResultCallback implements RecordPermissionCallback {
    final AudioItemClickListener owner;
    final int position;

    PermissionResultCallback(AudioItemClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        // The position was captured at click time, so the item is read from the adapter's list as
        // it stands when the user confirms.
        AudioInfo info = (AudioInfo) owner.adapter.getItem(position);

        Intent intent = new Intent();
        intent.setClass(owner.adapter.activity, RecordActivity.class);
        intent.putExtra("aid", info.getId());
        intent.putExtra("title", info.getTitle());
        intent.putExtra("img", info.getImage());
        intent.putExtra("url", info.getUrl());
        intent.putExtra("md5", info.getMd5());
        intent.putExtra("audio_list_in", true);

        owner.adapter.activity.startActivity(intent);
    }
}
