/*
 * Once the player is prepared, sets the view's play state to 1, hides the snapshot image, and
 * stops and hides the loading image. It then starts playback.
 */
package sstore;

import android.annotation.TargetApi;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.View;

import com.braratec.action.ui.main.view.UITextureView;

public class TextureVideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final UITextureView view;

    public TextureVideoPreparedListener(UITextureView uitextureview) {
        view = uitextureview;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onPrepared(MediaPlayer mediaplayer) {
        UITextureView.setPlayState(view, 1);
        UITextureView.getSnapImage(view).setVisibility(View.GONE);
        UITextureView.getLoadingImage(view).clearAnimation();
        UITextureView.getLoadingImage(view).setVisibility(View.GONE);
        // Playback starts only after the placeholders are hidden.
        mediaplayer.start();
    }
}
