/*
 * Receives one page of comments from the Socialize fetch, converts each to Comment, drops those
 * whose uid is in blockedIds and hands the rest to the activity's adapter. Counters live in the
 * activity behind static helpers: increasePageNo counts fetched items, incrementCommentCount
 * counts blocked ones and setSinceId records the create time the next fetch starts from. A lastId
 * of -1 marks a first load, which replaces the list, while any other value appends.
 */
package sstore;

import android.util.Log;

import com.braratec.action.ui.videodetail.VideoDetailActivity;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.UMComment;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.List;

public class CommentFetchListener implements SocializeListeners.FetchCommetsListener {
    VideoDetailActivity activity;
    ArrayList blockedIds;
    long lastId;
    public CommentFetchListener(VideoDetailActivity activity,ArrayList blockedIds,long lastId) {
        this.activity = activity;
        this.blockedIds = blockedIds;
        this.lastId = lastId;
    }
    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(int i, List list, SocializeEntity socializeEntity) {
        if (list != null) {
            VideoDetailActivity.increasePageNo(activity,list.size());
            ArrayList commentList = new ArrayList();
            for (Object obj : list) {
                Comment comment = Comment.parseComment((UMComment) obj);
                if (comment != null) {
                    if ( ! blockedIds.contains(comment.getUid())) {
                        commentList.add(comment);
                    } else {
                        // Blocked comments are hidden but counted, so the total shown at the
                        // setCommentCount call below subtracts them.
                        VideoDetailActivity.incrementCommentCount(activity);
                    }
                    // Set for every parsed comment, blocked or not, so the last comment in the
                    // list decides the since id.
                    VideoDetailActivity.setSinceId(activity,comment.getCreateTime());
                }
            }
            Log.i("VideoDetailActivity" , "list count is " + list.size() +  ", block count is " +
                    VideoDetailActivity.getCommentCount(activity) + ", comments count is " +
                    VideoDetailActivity.getPageIndex(activity));
            // On a first load where every comment was blocked, another page is requested while
            // fewer items have been fetched than the total; e.g. 20 fetched of 35 fetches again
            // from the since id, but 35 of 35 shows the no-comment view.
            if ( -1 == lastId && commentList.size() == 0 ) {
                if (VideoDetailActivity.getPageNo(activity) < VideoDetailActivity.getPageIndex(activity) ) {
                    VideoDetailActivity.fetchBlockList(activity,VideoDetailActivity.getSinceId(activity));
                } else {
                    VideoDetailActivity.getAdapter(activity).showNoComment();
                }
            } else if ( -1 == lastId) {
                VideoDetailActivity.getAdapter(activity).replaceComments(commentList);
                VideoDetailActivity.getAdapter(activity).setCommentCount(VideoDetailActivity.getPageIndex(activity) -
                        VideoDetailActivity.getCommentCount(activity));
            } else {
                if (commentList.size() == 0) {
                    VideoDetailActivity.getAdapter(activity).showNoComment();
                } else {
                    VideoDetailActivity.getAdapter(activity).setComments(commentList);
                }

            }
        }
    }
}
