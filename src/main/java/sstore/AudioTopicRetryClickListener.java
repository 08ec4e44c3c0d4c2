/*
 * Click handler for the retry control: it asks the audio topic activity to start loading its
 * content again.
 */
package sstore;

import android.view.View;

import com.braratec.action.ui.audiotopic.AudioTopicActivity;

public class AudioTopicRetryClickListener implements View.OnClickListener {

    final AudioTopicActivity activity;

    public AudioTopicRetryClickListener(AudioTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        AudioTopicActivity.retryLoad(activity);

    }

}
