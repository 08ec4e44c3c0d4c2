/*
 * On a failed relation request, resets the activity's load state to 0 and refreshes the adapter,
 * so views bound to that state are redrawn.
 */
package sstore;

import com.braratec.action.ui.videodetail.VideoDetailActivity;

public class RelationErrorCallback implements RequestErrorCallback {
    VideoDetailActivity activity;
    public RelationErrorCallback(VideoDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onError(RequestException error) {
        VideoDetailActivity.setLoadState(activity,0);
        VideoDetailActivity.getAdapter(activity).notifyDataSetChanged();
    }
}
