/*
 * Dialog button handler: a click asks the video detail activity it holds to delete its video
 * through the static deleteVideo helper.
 */
package sstore;

import android.view.View;

import com.braratec.action.ui.videodetail.VideoDetailActivity;

public class ActionClickListener implements DialogButtonAction {
    VideoDetailActivity activity;
    public ActionClickListener(VideoDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onButtonClick(View view) {
        VideoDetailActivity.deleteVideo(activity);
    }
}
