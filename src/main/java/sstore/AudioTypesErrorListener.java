package sstore;

import android.util.Log;

import com.braratec.action.ui.video.RecordActivity;

/**
 * The track list could not be fetched: the track the screen was opened with (if any) is still
 * added.
 */
public class AudioTypesErrorListener implements RequestErrorCallback {

    final RecordActivity activity;

    public AudioTypesErrorListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(RequestException error) {
        // The error is only logged. The appended data and a refresh still follow, so the list
        // shows without the fetched tracks.
        Log.e(RecordActivity.getLogTag(), "[AudioTypesErrorListener] : " + error.getMessage());
        activity.initAppendData();
        RecordActivity.getAudioListAdapter(activity).refresh();
    }
}
