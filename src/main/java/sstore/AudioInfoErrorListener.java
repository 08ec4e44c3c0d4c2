/*
 * Handles a failed clip-info request: logs the message under RecordActivity's tag and shows a long
 * toast. Nothing is retried and no screen state changes.
 */
package sstore;

import android.util.Log;
import android.widget.Toast;

import com.braratec.action.ui.video.RecordActivity;
import com.encore.actionnow.R;

/**
 * The clip asked for by "PK" (INTERFACE_AUDIO_INFO) could not be fetched.
 */
public class AudioInfoErrorListener implements RequestErrorCallback {

    final RecordActivity activity;

    public AudioInfoErrorListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(RequestException error) {
        Log.e(RecordActivity.getLogTag(), "[AudioInfoErrorListener] : " + error.getMessage());
        Toast.makeText(activity, R.string.audio_id_error, Toast.LENGTH_LONG).show();
    }
}
