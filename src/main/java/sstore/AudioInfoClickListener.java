/*
 * Routes clicks on an audio row by view id: the row layout starts playback of the tagged track,
 * and the panel opens a record-permission dialog whose launcher records over that track. Clicks
 * from any other id do nothing.
 */
package sstore;

import android.view.View;

import com.encore.actionnow.R;

/**
 * click listener for audio info item.
 * 
 */
class AudioInfoClickListener implements View.OnClickListener {
    final AudioInfoAdapter adapter;

    AudioInfoClickListener(AudioInfoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.audio_info_list_layout: {
            // The tag is set in AudioInfoAdapter.onBindViewHolder.
            AudioInfo info = (AudioInfo) v.getTag();
            adapter.owner.playerController.play(info.getId(), info.getUrl(), info.getMd5());
            break;
        }

        case R.id.audio_info_list_pai: {
            AudioInfo info = (AudioInfo) v.getTag();
            // The launcher keeps this listener so it can reach the owner fragment later.
            RecordPermissionHelper.showRecordPermissionDialog(adapter.owner.getActivity(),
                    new AudioRecordLauncher(this, info));
            break;
        }
        }
    }
}
