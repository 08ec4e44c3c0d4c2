/*
 * Click handler that closes the audio search screen by calling finish() on the activity it was
 * built with.
 */
package sstore;

import android.view.View;

import com.braratec.action.ui.search.AudioSearchActivity;

public class AudioSearchBackListener implements View.OnClickListener {
    final AudioSearchActivity activity;

    public AudioSearchBackListener(AudioSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }

}
