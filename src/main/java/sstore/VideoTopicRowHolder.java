/*
 * Caches the ten child views of a two-cell topic row, five per side, so VideoTopicAdapter.getView
 * gets them from the convert view's tag instead of searching the layout again.
 */
package sstore;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braratec.action.net.volley.sdk.toolbox.NetworkImageView;
import com.braratec.action.ui.common.CircleNetworkImageView;

class VideoTopicRowHolder {
    RelativeLayout rowLeft;
    NetworkImageView snapLeft;
    CircleNetworkImageView authorIconLeft;
    TextView honeyCountLeft;
    TextView titleLeft;
    RelativeLayout rowRight;
    NetworkImageView snapRight;
    CircleNetworkImageView authorIconRight;
    TextView honeyCountRight;
    TextView titleRight;
    final VideoTopicAdapter adapter;
    VideoTopicRowHolder(VideoTopicAdapter videoTopicAdapter) {
        adapter = videoTopicAdapter;
    }
}
