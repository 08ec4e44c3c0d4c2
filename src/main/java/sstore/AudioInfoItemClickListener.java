/*
 * Handles taps on rows of the audio list; the adapter attaches one instance to two views per row,
 * and each view's tag holds that row's AudioInfo. Tapping the row layout plays the item through
 * the activity's player, while tapping the other view asks for record permission first.
 */
package sstore;

import android.view.View;

import com.braratec.action.ui.audiodetail.AudioTypesListActivity;
import com.encore.actionnow.R;

class AudioInfoItemClickListener implements View.OnClickListener {

    final AudioInfoListAdapter adapter;

    AudioInfoItemClickListener(AudioInfoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.audio_info_list_layout:
                AudioInfo item = (AudioInfo) view.getTag();
                AudioTypesListActivity.getPlayer(adapter.activity).play(item.getId(),
                        item.getUrl(), item.getMd5());
                break;
            case R.id.audio_info_list_pai:
                AudioInfo in = (AudioInfo) view.getTag();
                // The dialog reports back through RecordIntentCallback, whose onConfirm opens the
                // recording screen for this item.
                RecordPermissionHelper.showRecordPermissionDialog(adapter.activity, new RecordIntentCallback(this, in));
                break;
            default:
                break;
        }
    }

}
