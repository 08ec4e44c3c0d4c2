/*
 * Runs on the activity's handler after VideoListTask has parsed videos: it hides the network-error
 * view, passes the list to showVideo and hides the loading view, the reverse of ErrorHandler's
 * failure path.
 */
package sstore;

import android.view.View;

import com.braratec.action.ui.videodetail.VideoDetailActivity;

import java.util.ArrayList;

class VideoDetailListUpdater implements Runnable {
    final VideoListTask task;
    final ArrayList list;
    VideoDetailListUpdater(VideoListTask task,ArrayList list) {
        this.task = task;
        this.list = list;
    }
    @Override
    public void run() {
        VideoDetailActivity.showNetError(task.owner.activity, false);
        VideoDetailActivity.showVideo(task.owner.activity,list);
        VideoDetailActivity.getLoadingView(task.owner.activity).setVisibility(View.GONE);
    }
}
