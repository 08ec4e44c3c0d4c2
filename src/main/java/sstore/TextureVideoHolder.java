/*
 * Holds the video row used when RecordCapability reports texture-view support, pairing the title
 * view with a UITextureView; VideoDetailVideoHolder builds the same row on UIVideoView.
 */
package sstore;

import android.support.v7.widget.RecyclerView;

import android.view.View;

import com.braratec.action.ui.main.view.UITextureView;
import com.braratec.action.ui.videodetail.VideoDetailActivity;
import com.braratec.action.ui.videodetail.view.VideoDetailTitleView;
import com.encore.actionnow.R;

public class TextureVideoHolder extends RecyclerView.ViewHolder {
    final VideoDetailAdapter adapter;
    public VideoDetailTitleView titleView;
    public UITextureView textureView;

    public TextureVideoHolder(VideoDetailAdapter videoDetailAdapter, View itemView) {
        super(itemView);
        adapter = videoDetailAdapter;
        titleView = (VideoDetailTitleView) itemView.findViewById(R.id.video_detail_title_view);
        // The follow listener comes from the activity and is set once per holder here, since
        // onBindViewHolder does not set it again.
        titleView.setFollowClickListener(VideoDetailActivity.getClickListener(adapter.activity));
        textureView = (UITextureView) itemView.findViewById(R.id.video_view_hot);
    }
}
