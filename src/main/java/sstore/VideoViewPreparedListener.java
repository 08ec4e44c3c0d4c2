/*
 * Once the media is prepared, hides the UIVideoView's snapshot image, stops the loading image's
 * animation and hides that image, then starts the video container.
 */
package sstore;

import android.media.MediaPlayer;
import android.view.View;

import com.braratec.action.ui.main.view.UIVideoView;

public class VideoViewPreparedListener implements MediaPlayer.OnPreparedListener {

    final UIVideoView view;

    public VideoViewPreparedListener(UIVideoView uivideoview) {
        view = uivideoview;
    }

    @Override
    public void onPrepared(MediaPlayer mediaplayer) {
        UIVideoView.getSnapImage(view).setVisibility(View.GONE);
        UIVideoView.getLoadingImage(view).clearAnimation();
        UIVideoView.getLoadingImage(view).setVisibility(View.GONE);
        UIVideoView.getVideoContainer(view).start();
    }
}
