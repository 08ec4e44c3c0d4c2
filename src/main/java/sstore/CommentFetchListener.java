package sstore;

import android.util.Log;

import com.braratec.action.ui.videodetail.VideoDetailActivity;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.UMComment;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters fetched comments by blocked user id and decides whether to show, append, fetch again or
 * report no more.
 */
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
            // Records the raw page size before filtering; the counts below compare this with the
            // blocked total.
            VideoDetailActivity.setFetchedCount(activity,list.size());
            ArrayList commentList = new ArrayList();
            for (Object obj : list) {
                Comment comment = Comment.parseComment((UMComment) obj);
                if (comment != null) {
                    if ( ! blockedIds.contains(comment.getUid())) {
                        commentList.add(comment);
                    } else {
                        VideoDetailActivity.incrementBlocked(activity);
                    }
                    // The cursor advances for blocked comments too, so the next fetch moves past
                    // them rather than repeating them.
                    VideoDetailActivity.updateLastCommentId(activity,comment.getCreateTime());
                }
            }
            Log.i("VideoDetailActivity" , "list count is " + list.size() +  ", block count is " +
                    VideoDetailActivity.getBlockedCount(activity) + ", comments count is " +
                    VideoDetailActivity.getCommentCount(activity));
            // First page fully blocked: fetch further while fewer have loaded than the total,
            // otherwise show no more.
            if ( -1 == lastId && commentList.size() == 0 ) {
                if (VideoDetailActivity.getLoadedCount(activity) < VideoDetailActivity.getCommentCount(activity) ) {
                    VideoDetailActivity.loadComments(activity,VideoDetailActivity.getLastCommentId(activity));
                } else {
                    VideoDetailActivity.getCommentAdapter(activity).showNoMore();
                }
            } else if ( -1 == lastId) {
                // The first page replaces the list, and the total shown leaves out blocked
                // comments, e.g. 20 comments with 3 blocked shows 17.
                VideoDetailActivity.getCommentAdapter(activity).setComments(commentList);
                VideoDetailActivity.getCommentAdapter(activity).setCommentTotal(VideoDetailActivity.getCommentCount(activity) -
                        VideoDetailActivity.getBlockedCount(activity));
            } else {
                // A later page where every loaded comment was blocked counts as the end of the
                // list.
                if (VideoDetailActivity.getLoadedCount(activity) == VideoDetailActivity.getBlockedCount(activity)) {
                    VideoDetailActivity.getCommentAdapter(activity).showNoMore();
                } else {
                    VideoDetailActivity.getCommentAdapter(activity).appendComments(commentList);
                }

            }
        }
    }
}
