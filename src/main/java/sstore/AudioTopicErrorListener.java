/*
 * Error callback for the audio topic request: it logs the exception with its message, marks the
 * activity's load as failed and hides the loading view.
 */
package sstore;

import android.util.Log;
import android.view.View;

import com.braratec.action.ui.audiotopic.AudioTopicActivity;

public class AudioTopicErrorListener implements RequestErrorCallback {

    final AudioTopicActivity activity;

    public AudioTopicErrorListener(AudioTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(RequestException ex) {
        Log.e("AudioTopicActivity", ex.getMessage(), ex);

        AudioTopicActivity.setLoadFailed(activity, true);

        AudioTopicActivity.getLoadingView(activity).setVisibility(View.GONE);
    }

}
