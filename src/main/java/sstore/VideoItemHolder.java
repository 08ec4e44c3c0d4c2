/*
 * Caches one video row's child views so that VideoListAdapter looks them up once per inflated row
 * and then reuses them through the row's tag.
 */
package sstore;

import android.widget.ImageView;
import android.widget.TextView;

import com.braratec.action.net.volley.sdk.toolbox.NetworkImageView;
import com.braratec.action.ui.common.CircleNetworkImageView;

class VideoItemHolder {

    final VideoListAdapter adapter;

    VideoItemHolder(VideoListAdapter videoListAdapter) {
        adapter = videoListAdapter;
    }

    NetworkImageView snap;
    CircleNetworkImageView authorIcon;
    ImageView vIcon;
    TextView honeyCount;
    TextView playCount;
    TextView title;

}
