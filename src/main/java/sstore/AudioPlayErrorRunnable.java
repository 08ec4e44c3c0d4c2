package sstore;

import android.widget.Toast;

import com.braratec.action.ui.video.RecordActivity;
import com.encore.actionnow.R;

/**
 * The clip could not be played, so the take was cancelled.
 */
public class AudioPlayErrorRunnable implements Runnable {

    final RecordActivity activity;

    public AudioPlayErrorRunnable(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only shows the message; the take is not cancelled here.
        Toast.makeText(activity, R.string.record_audio_play_error, Toast.LENGTH_LONG).show();
    }
}
