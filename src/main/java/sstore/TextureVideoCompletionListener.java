/*
 * When playback ends, resets the view. If the play parent's tag is set, it is cast to
 * PlayerConfig, given stage 1 and handed to onVideoUpdate.
 */
package sstore;

import android.media.MediaPlayer;

import com.braratec.action.ui.main.view.UITextureView;

public class TextureVideoCompletionListener implements MediaPlayer.OnCompletionListener {

    final UITextureView view;

    public TextureVideoCompletionListener(UITextureView uitextureview) {
        view = uitextureview;
    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer) {
        view.reset();
        Object obj = UITextureView.getPlayParent(view).getTag();
        if (obj != null) {
            PlayerConfig pc = (PlayerConfig) obj;
            pc.setStage(1);
            view.onVideoUpdate(pc);
        }
    }
}
