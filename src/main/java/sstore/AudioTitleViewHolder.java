/*
 * Caches the title text and image views of a header row for reuse by
 * AudioTopicListAdapter.getView.
 */
package sstore;

import android.widget.TextView;

import com.braratec.action.ui.common.WrapSizeNetImageView;

class AudioTitleViewHolder {

    final AudioTopicListAdapter adapter;

    TextView titleView;

    WrapSizeNetImageView imageView;

    AudioTitleViewHolder(AudioTopicListAdapter adapter) {
        this.adapter = adapter;
    }

}
