/*
 * Runs on the looper of the thread that built the Mp3Player, and turns the 200 ms poll into
 * percentage progress and end detection.
 */
package sstore;

import android.os.Handler;
import android.os.Message;

/**
 * Polls playback progress by reposting itself every 200 ms for as long as the player is playing.
 */
class ProgressHandler extends Handler {
    final Mp3Player owner;
    /**
     * Duration in ms, read on the first poll after start, pause or stop; -1 means it must be read
     * again.
     */
    int lastDuration;

    ProgressHandler(Mp3Player owner) {
        super();
        this.owner = owner;
        this.lastDuration = -1;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            // progress message, same value as the player's MSG_PROGRESS
            case 100:
                try {
                    // A fresh read also resets progress to 0 before it is recomputed from the
                    // position.
                    if (this.lastDuration == -1) {
                        this.lastDuration = this.owner.mediaPlayer.getDuration();
                        this.owner.progress = 0;
                    }

                    if (this.owner.mediaPlayer.isPlaying()) {
                        int position = this.owner.mediaPlayer.getCurrentPosition();
                        // Integer percent, e.g. position 45000 ms of 180000 ms gives
                        // 45000*100/180000 = 25.
                        this.owner.progress = position * 100 / this.lastDuration;
                        this.owner.listener.onProgress(this.owner.progress);
                        this.sendEmptyMessageDelayed(100, 200);
                        break;
                    }
                } catch (Exception ex) {
                }

                // Reached when playback is no longer running or when any exception occurs in the
                // lines above, such as a null player or a zero duration: reports 100%, sets End,
                // fires onEnd and clears the cached duration.
                this.owner.listener.onProgress(100);
                this.owner.state = PlayState.End;
                this.owner.listener.onEnd();
                this.lastDuration = -1;
                break;
            default:
                break;
        }

        super.handleMessage(msg);
    }
}
