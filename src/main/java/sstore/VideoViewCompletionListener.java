/*
 * On completion, calls start on the UIVideoView's video container again, so each finished run is
 * followed by another start call.
 */
package sstore;

import android.media.MediaPlayer;

import com.braratec.action.ui.main.view.UIVideoView;

public class VideoViewCompletionListener implements MediaPlayer.OnCompletionListener {

    final UIVideoView view;

    public VideoViewCompletionListener(UIVideoView uivideoview) {
        view = uivideoview;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        UIVideoView.getVideoContainer(view).start();
        return;
    }
}
