/*
 * Handles taps on audio rows built by AudioTopicListAdapter, telling the two tappable views apart
 * by view id. A tap on the row layout plays that audio through the activity's shared player. A tap
 * on the record area first shows the recording permission dialog.
 */
package sstore;

import android.view.View;

import com.braratec.action.ui.audiotopic.AudioTopicActivity;
import com.encore.actionnow.R;

/**
 * 监听用户点击列表项事件。
 *
 */
class AudioItemClickListener implements View.OnClickListener {

    final AudioTopicListAdapter adapter;

    AudioItemClickListener(AudioTopicListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.audio_info_list_layout: {
                // The row layout's tag is the AudioItemTag set in getView, while the record area's
                // tag is a plain Integer, so each case casts differently.
                int position = ((AudioItemTag) v.getTag()).position;
                AudioInfo info = (AudioInfo) adapter.items.get(position);
                AudioTopicActivity.getAudioPlayer(adapter.activity).play(info.getId(), info.getUrl(), info.getMd5());
            }
            break;

            case R.id.audio_info_list_pai: {
                final int position = (Integer) v.getTag();
                RecordPermissionHelper.showRecordPermissionDialog(adapter.activity, new PermissionResultCallback(this, position));
            }
            break;
        }
    }

}
