/*
 * Socialize client listener whose completion passes the entity's comment count into the activity
 * through setPageIndex; CommentFetchListener later reads that value back with getPageIndex to
 * decide whether more pages exist.
 */
package sstore;

import com.braratec.action.ui.videodetail.VideoDetailActivity;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class CommentCountListener implements SocializeListeners.SocializeClientListener {
    VideoDetailActivity activity;
    public CommentCountListener(VideoDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(int status, SocializeEntity socializeEntity) {
         // Assumes the entity is non-null; the status is not checked.
         VideoDetailActivity.setPageIndex(activity, socializeEntity.getCommentCount());
    }
}
