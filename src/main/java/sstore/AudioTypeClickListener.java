package sstore;

import android.view.View;

import com.braratec.action.ui.audiodetail.AudioTypesListActivity;

/**
 * Handles a tap on a category row; the row's tag gives the AudioType, and its position in the
 * adapter list is found with indexOf, which returns the first match. That position is used to load
 * the page's details, move the pager, highlight the row and pause playback.
 */
class AudioTypeClickListener implements View.OnClickListener {

    final AudioTypesAdapter adapter;

    AudioTypeClickListener(AudioTypesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        AudioType item = (AudioType) view.getTag();
        AudioTypesListActivity.loadDetail(adapter.activity, item.getId(), adapter.items.indexOf(item));
        AudioTypesListActivity.getPager(adapter.activity).setCurrentItem(adapter.items.indexOf(item), true);
        adapter.selectType(adapter.items.indexOf(item));
        AudioTypesListActivity.pausePlayer(adapter.activity);
    }

}
