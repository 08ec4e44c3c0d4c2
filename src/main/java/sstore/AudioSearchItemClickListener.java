/*
 * Shared click handler for audio search rows that dispatches on the clicked view's id and reads
 * the AudioInfo stored in its tag. The content area starts playback through the activity's player.
 * The record area shows the record permission dialog, and confirming it goes to a
 * RecordNavigationCallback.
 */
package sstore;

import android.view.View;

import com.braratec.action.ui.search.AudioSearchActivity;
import com.encore.actionnow.R;

class AudioSearchItemClickListener implements View.OnClickListener {
    final AudioSearchAdapter adapter;

    AudioSearchItemClickListener(AudioSearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.audio_info_list_layout:
                AudioInfo playInfo = (AudioInfo)view.getTag();
                AudioSearchActivity.getPlayer(this.adapter.activity).play(playInfo.getId(), playInfo.getUrl(), playInfo.getMd5());
                break;
            case R.id.audio_info_list_pai:
                AudioInfo recordInfo = (AudioInfo)view.getTag();
                RecordPermissionHelper.showRecordPermissionDialog(this.adapter.activity, new RecordNavigationCallback(this, recordInfo));
        }

    }
}
