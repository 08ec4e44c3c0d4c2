package sstore;

import com.braratec.action.ui.video.RecordActivity;

/**
 * After a take was cancelled: the lyrics go back to their first line for the next take.
 */
public class AudioCancelRunnable implements Runnable {

    final RecordActivity activity;

    public AudioCancelRunnable(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only the lyrics are reset; the recording is not touched here.
        RecordActivity.getLrcFragment(activity).resetLrc();
    }
}
