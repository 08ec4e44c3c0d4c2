/*
 * Opens the recording screen for an audio item once the record permission dialog is confirmed.
 * onConfirm puts the item's id, title, image, url and md5 into the intent under short keys, adds
 * an audio_list_in flag set to true, and starts RecordActivity from the search activity reached
 * through the click listener's adapter.
 */
package sstore;

import android.content.Intent;

import com.braratec.action.ui.video.RecordActivity;

class RecordNavigationCallback implements RecordPermissionCallback {

    final AudioInfo item;
    final AudioSearchItemClickListener parent;

    RecordNavigationCallback(AudioSearchItemClickListener parent,AudioInfo item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent();
        intent.setClass(this.parent.adapter.activity, RecordActivity.class);
        intent.putExtra("aid", this.item.getId());
        intent.putExtra("title", this.item.getTitle());
        intent.putExtra("img", this.item.getImage());
        intent.putExtra("url", this.item.getUrl());
        intent.putExtra("md5", this.item.getMd5());
        intent.putExtra("audio_list_in", true);
        this.parent.adapter.activity.startActivity(intent);
    }
}
