/*
 * Click handler that closes the audio topic screen by finishing the activity it was built with.
 */
package sstore;

import android.view.View;

import com.braratec.action.ui.audiotopic.AudioTopicActivity;

public class AudioTopicCloseClickListener implements View.OnClickListener {

    final AudioTopicActivity activity;

    public AudioTopicCloseClickListener(AudioTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.finish();

    }

}
