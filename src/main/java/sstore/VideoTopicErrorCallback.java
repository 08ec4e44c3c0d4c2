/*
 * On a failed topic request, logs the exception under the VideoTopicActivity tag and tells the
 * activity to show its network error state.
 */
package sstore;

import android.util.Log;

import com.braratec.action.ui.videotopic.VideoTopicActivity;

public class VideoTopicErrorCallback implements RequestErrorCallback {
    final VideoTopicActivity activity;
    public VideoTopicErrorCallback(VideoTopicActivity videoTopicActivity) {
        activity = videoTopicActivity;
    }
    @Override
    public void onError(RequestException exception)
    {
        Log.e("VideoTopicActivity", exception.getMessage(), exception);
        VideoTopicActivity.toggleNetError(activity, true);
    }
}
