/*
 * Size-change listener tied to a UITextureView. Its callback ignores the new width and height and
 * changes nothing.
 */
package sstore;

import android.media.MediaPlayer;

import com.braratec.action.ui.main.view.UITextureView;

public class TextureVideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {

    final UITextureView view;

    public TextureVideoSizeListener(UITextureView uitextureview) {
        view = uitextureview;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaplayer, int width, int height) {
    }
}
