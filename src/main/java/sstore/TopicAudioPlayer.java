/*
 * Binds the player to the topic screen. Each play item it creates is a new AudioPlayItem, with
 * createListener delegating to createProgressDrawable, and the player counts as finished once that
 * activity is finishing.
 */
package sstore;

import com.braratec.action.ui.audiotopic.AudioTopicActivity;

/**
 * <p>
 * 绑定音频专题界面的播放器
 * </p>
 * 
 */
public class TopicAudioPlayer extends AudioPlayer {

    final AudioTopicActivity activity;

    public TopicAudioPlayer(AudioTopicActivity activity, PlayStateListener listener) {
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
