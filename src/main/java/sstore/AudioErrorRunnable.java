package sstore;

import android.widget.Toast;

import com.braratec.action.ui.video.RecordActivity;
import com.encore.actionnow.R;

/**
 * A clip's mp3 could not be fetched; err is one of AudioDownloadListener's ERROR_* codes.
 */
public class AudioErrorRunnable implements Runnable {

    final RecordActivity activity;
    final int err;

    public AudioErrorRunnable(RecordActivity activity, int err) {
        this.activity = activity;
        this.err = err;
    }

    @Override
    public void run() {
        // The raw negative code, for example -3 for a checksum failure, is inserted into the
        // message as its format argument.
        Toast.makeText(activity, activity.getString(R.string.record_audio_download_error, err), Toast.LENGTH_LONG).show();
    }
}
