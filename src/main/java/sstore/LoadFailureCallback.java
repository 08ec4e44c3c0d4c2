/*
 * Error callback that clears the activity's honey-busy flag, the same reset SocialCountCallback
 * performs after handling a reply.
 */
package sstore;

import com.braratec.action.ui.videodetail.VideoDetailActivity;

public class LoadFailureCallback implements RequestErrorCallback {
    VideoDetailActivity activity;

    public LoadFailureCallback(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(RequestException error) {
        VideoDetailActivity.setHoneyBusy(activity,false);
    }

}
