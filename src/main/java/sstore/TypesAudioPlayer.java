/*
 * Binds the player to the category screen. New play items are AudioPlayItem objects, which the
 * list adapter casts back to read the progress drawable, and the player counts as finished once
 * the activity is finishing.
 */
package sstore;

import com.braratec.action.ui.audiodetail.AudioTypesListActivity;

/**
 * <p>
 * 绑定音频类别界面的播放器
 * </p>
 * 
 */
public class TypesAudioPlayer extends AudioPlayer {

    final AudioTypesListActivity activity;

    public TypesAudioPlayer(AudioTypesListActivity activity, PlayStateListener listener) {
        super(listener);
        this.activity = activity;
    }

    @Override
    public PlayerState createListener() {
        return createProgressDrawable();
    }

    public AudioPlayItem createProgressDrawable() {
        return new AudioPlayItem();
    }

    @Override
    public boolean isFinished() {
        return activity.isFinishing();
    }

}
