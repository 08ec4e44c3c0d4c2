/*
 * Handles taps on a video row's controls for VideoDetailAdapter, dispatching on the clicked view's
 * id and reading the row's PlayerConfig from the view tag; play goes to the adapter and the other
 * controls go to VideoDetailActivity helpers.
 */
package sstore;

import android.view.View;
import android.widget.Toast;

import com.braratec.action.ui.videodetail.VideoDetailActivity;
import com.encore.actionnow.R;

class VideoDetailClickListener implements View.OnClickListener {
    final VideoDetailAdapter adapter;
    VideoDetailClickListener(VideoDetailAdapter videoDetailAdapter) {
        adapter = videoDetailAdapter;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        switch (vid) {
            case R.id.video_net_play_parent:
                // The play view stays disabled while togglePlay runs and is enabled again as soon
                // as the call returns.
                v.setEnabled(false);
                // Each control must carry its row's PlayerConfig as its tag; a tag of another type
                // fails the cast.
                adapter.togglePlay((PlayerConfig) v.getTag());
                v.setEnabled(true);
                break;
            case R.id.video_net_honey_parent:
                // When the video has status 4 (deleted), a toast is shown instead of sending
                // honey. The same value makes the title view show its delete status.
                if (VideoDetailActivity.getVideoStatus(adapter.activity) == 4) {
                    Toast.makeText(adapter.activity, R.string.video_delete_message_status, Toast.LENGTH_SHORT).show();
                } else {
                    VideoDetailActivity.toggleHoney(adapter.activity, v, ((PlayerConfig) v.getTag()).getVideoId());
                }
                break;
            case R.id.video_net_shared_parent:
                VideoDetailActivity.shareVideo(adapter.activity, (PlayerConfig) v.getTag());
                break;
            // The pk tap passes the whole PlayerConfig to tryRecording, whereas honey passes only
            // its video id.
            case R.id.video_net_pk:
                final PlayerConfig m = (PlayerConfig) v.getTag();
                VideoDetailActivity.tryRecording(adapter.activity, m);
                break;
            default:
                break;
        }
    }
}
