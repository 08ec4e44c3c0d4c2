/*
 * Buffering listener tied to a UITextureView. Its callback ignores the reported percentage and
 * changes nothing.
 */
package sstore;

import android.media.MediaPlayer;

import com.braratec.action.ui.main.view.UITextureView;

public class TextureVideoBufferingListener implements MediaPlayer.OnBufferingUpdateListener {

    final UITextureView view;

    public TextureVideoBufferingListener(UITextureView uitextureview) {
        view = uitextureview;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaplayer, int percent) {

    }

}
