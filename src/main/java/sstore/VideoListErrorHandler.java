/*
 * Logs a failed video-list request and sets tab 0's state with the first flag true and the other
 * two false.
 */
package sstore;

import android.util.Log;

import com.braratec.action.ui.personal.PersonVideoActivity;

public class VideoListErrorHandler implements RequestErrorCallback {
    final PersonVideoActivity activity;

    public VideoListErrorHandler(PersonVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(RequestException e) {
        Log.e("PersonVideoActivity", e.getMessage(), e);
        PersonVideoActivity.triggerSetTabState(this.activity, 0, true, false, false);
    }
}
