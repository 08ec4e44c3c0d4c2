/*
 * Error path paired with BlockListCallback: if the block-list request fails, comments for aid are
 * still shown, filtered only by the blocked ids the activity already holds.
 */
package sstore;

import com.braratec.action.ui.videodetail.VideoDetailActivity;

public class BlockListFallback implements RequestErrorCallback {
    VideoDetailActivity activity;
    long aid;
    public BlockListFallback(VideoDetailActivity activity,long aid) {
        this.activity = activity;
        this.aid = aid;
    }
    @Override
    public void onError(RequestException error) {
        VideoDetailActivity.showComments(activity, aid, activity.blockedUsers);
    }
}
