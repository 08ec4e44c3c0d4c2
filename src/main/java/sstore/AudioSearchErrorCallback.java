/*
 * Error callback for the audio search request that logs the failure message and stack trace under
 * the AudioSearchActivity tag and leaves the screen as it is.
 */
package sstore;

import android.util.Log;

import com.braratec.action.ui.search.AudioSearchActivity;

public class AudioSearchErrorCallback implements RequestErrorCallback {
    final AudioSearchActivity activity;

    public AudioSearchErrorCallback(AudioSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(RequestException error) {
        Log.e("AudioSearchActivity", error.getMessage(), error);
    }
}
