/*
 * Caches the banner image and description text of a topic title row for reuse through the view
 * tag.
 */
package sstore;

import android.widget.TextView;

import com.braratec.action.ui.common.WrapSizeNetImageView;

class VideoTopicTitleHolder {
    WrapSizeNetImageView imageView;
    TextView titleView;
    final VideoTopicAdapter adapter;
    VideoTopicTitleHolder(VideoTopicAdapter videoTopicAdapter) {
        adapter = videoTopicAdapter;
    }
}
