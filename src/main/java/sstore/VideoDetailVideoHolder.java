/*
 * Holds the video row used when texture views are not supported, pairing the title view with a
 * UIVideoView that onBindViewHolder fills from the PlayerConfig.
 */
package sstore;

import android.support.v7.widget.RecyclerView;

import android.view.View;

import com.braratec.action.ui.main.view.UIVideoView;
import com.braratec.action.ui.videodetail.VideoDetailActivity;
import com.braratec.action.ui.videodetail.view.VideoDetailTitleView;
import com.encore.actionnow.R;

public class VideoDetailVideoHolder extends RecyclerView.ViewHolder {
    final VideoDetailAdapter adapter;
    public VideoDetailTitleView titleView;
    public UIVideoView videoView;
    public VideoDetailVideoHolder(VideoDetailAdapter videoDetailAdapter, View itemView) {
        super(itemView);
        adapter = videoDetailAdapter;
        titleView = (VideoDetailTitleView) itemView.findViewById(R.id.video_detail_title_view);
        // The follow listener comes from the activity and is set once per holder, since binding
        // does not set it again.
        titleView.setFollowClickListener(VideoDetailActivity.getClickListener(adapter.activity));
        videoView = (UIVideoView) itemView.findViewById(R.id.video_view_hot);
    }
}
