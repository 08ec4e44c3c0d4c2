/*
 * On a player error, resets the view and returns false, so MediaPlayer goes on to call its
 * completion listener as well.
 */
package sstore;

import android.media.MediaPlayer;

import com.braratec.action.ui.main.view.UITextureView;

public class TextureVideoErrorListener implements MediaPlayer.OnErrorListener {

    final UITextureView view;

    public TextureVideoErrorListener(UITextureView uitextureview) {
        view = uitextureview;
    }

    @Override
    public boolean onError(MediaPlayer mediaplayer, int what, int extra) {
        view.reset();
        return false;
    }
}
