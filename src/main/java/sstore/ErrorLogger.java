/*
 * Request error callback that only writes the exception and its message to the error log, leaving
 * the activity's state and views unchanged.
 */
package sstore;

import android.util.Log;

import com.braratec.action.ui.videodetail.VideoDetailActivity;

public class ErrorLogger implements RequestErrorCallback {
    VideoDetailActivity activity;
    public ErrorLogger(VideoDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onError(RequestException error) {
        Log.e("VideoDetailActivity",error.getMessage(),error);
    }

}
