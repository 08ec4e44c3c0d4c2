/*
 * After a share completes, reloads the block list and comments, then posts a comment carrying the
 * stored type, text and count for the activity's current video and owner uid.
 */
package sstore;

import com.braratec.action.ui.videodetail.VideoDetailActivity;
import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class ShareStatusListener implements SocializeListeners.MulStatusListener {
    VideoDetailActivity activity;
    int type;
    String text;
    int count;
    public ShareStatusListener(VideoDetailActivity activity,int type,String text,int count) {
        this.activity = activity;
        this.type = type;
        this.text = text;
        this.count = count;
    }
    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(MultiStatus multiStatus, int st, SocializeEntity entity) {
        // -1 is passed here where other callers pass the stored since id, and the share status is
        // not checked, so the comment is posted whatever the result.
        VideoDetailActivity.fetchBlockList(activity,-1L);
        VideoDetailActivity.postComment(
                activity,
                VideoDetailActivity.getVideoId(activity),
                VideoDetailActivity.getOwnerUid(activity),
                type,text,count);
    }
}
