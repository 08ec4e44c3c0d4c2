/*
 * Runs after the record-permission dialog for a hot-list PK click is confirmed. It logs a tracking
 * event, then opens RecordActivity for the item's audio with "pk_in" set.
 */
package sstore;

import android.content.Intent;

import com.braratec.action.ui.video.RecordActivity;

class PkClickCallback implements RecordPermissionCallback
{

    final HotVideoItemClickListener listener;
    final PlayerConfig item;
    PkClickCallback(HotVideoItemClickListener listener, PlayerConfig item){
        this.listener = listener;
        this.item = item;
    }
    
    @Override
    public void onConfirm() {
        EventTracker.addEvent(listener.adapter.owner.getActivity(), "main_video_hot_pk");
        Intent intent = new Intent();
        intent.setClass(listener.adapter.owner.getActivity(), RecordActivity.class);
        intent.putExtra("aid", item.getAudioId());
        intent.putExtra("pk_in", true);
        listener.adapter.owner.startActivity(intent);
    }
    
}
