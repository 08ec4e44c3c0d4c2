/*
 * Single click handler for the detail screen that dispatches on the view id: the title back button
 * finishes the activity, the title button asks for delete confirmation, the follow button toggles
 * praise, the send button submits a comment and the network-error view reloads the detail. Clicks
 * on any other view are ignored.
 */
package sstore;

import android.view.View;

import com.braratec.action.ui.videodetail.VideoDetailActivity;
import com.encore.actionnow.R;

public class VideoDetailActivityClickListener implements View.OnClickListener  {

    VideoDetailActivity activity;

    public VideoDetailActivityClickListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.type2_title_back:
                activity.finish();
                break;
            case R.id.type2_title_btn:
                VideoDetailActivity.confirmDelete(activity);
                break;
            case R.id.video_detail_follow_button:
                VideoDetailActivity.switchPraise(activity);
                break;
            case R.id.video_detail_commentsbar_send_msg:
                VideoDetailActivity.submitComment(activity);
                break;
            case R.id.video_detail_net_error:
                VideoDetailActivity.reloadVideoDetail(activity);
                break;
        }
    }
}
