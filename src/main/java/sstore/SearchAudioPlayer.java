/*
 * Player for the audio search screen. Each play item it creates is an AudioPlayItem, whose
 * progressDrawable the adapter draws. It reports itself finished once the activity is finishing.
 */
package sstore;

import com.braratec.action.ui.search.AudioSearchActivity;

/**
 * 音频播放控制类
 *
 */
public class SearchAudioPlayer extends AudioPlayer {

    final AudioSearchActivity activity;

    public SearchAudioPlayer(AudioSearchActivity activity, PlayStateListener listener) {
        super(listener);
        this.activity = activity;
    }

    @Override
    public PlayerState createListener() {
        return this.createPlayItem();
    }

    public AudioPlayItem createPlayItem() {
        return new AudioPlayItem();
    }

    @Override
    public boolean isFinished() {
        return this.activity.isFinishing();
    }
}
