/*
 * Runs after the record permission dialog is confirmed and opens the recording screen for one
 * audio item. It passes the item's id, title, URL and MD5, plus a true flag that marks the launch
 * as coming from the audio list.
 */
package sstore;

import android.content.Intent;

import com.braratec.action.ui.video.RecordActivity;

class RecordIntentCallback implements RecordPermissionCallback {

    final AudioInfoItemClickListener holder;
    final AudioInfo item;

    RecordIntentCallback(AudioInfoItemClickListener holder, AudioInfo item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent();
        intent.setClass(holder.adapter.activity, RecordActivity.class);
        intent.putExtra("aid", item.getId());
        intent.putExtra("title", item.getTitle());
        intent.putExtra("url", item.getUrl());
        intent.putExtra("md5", item.getMd5());
        intent.putExtra("audio_list_in", true);
        holder.adapter.activity.startActivity(intent);
    }

}
