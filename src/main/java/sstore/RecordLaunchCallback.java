/*
 * Once recording permission is confirmed, opens RecordActivity for the audio id of the given
 * player config with pk_in set to true.
 */
package sstore;

import android.content.Intent;

import com.braratec.action.ui.video.RecordActivity;
import com.braratec.action.ui.videodetail.VideoDetailActivity;

public class RecordLaunchCallback implements RecordPermissionCallback {
    VideoDetailActivity activity;
    PlayerConfig video;
    public RecordLaunchCallback(VideoDetailActivity activity,PlayerConfig video) {
        this.activity = activity;
        this.video = video;
    }
    @Override
    public void onConfirm() {
        Intent intent = new Intent();
        intent.setClass(activity, RecordActivity.class);
        intent.putExtra("aid", video.getAudioId());
        intent.putExtra("pk_in", true);
        activity.startActivity(intent);
        // Finishing after startActivity closes the detail screen, so leaving the recorder does not
        // return to it.
        activity.finish();
    }
}
