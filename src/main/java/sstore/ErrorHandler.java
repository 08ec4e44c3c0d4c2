/*
 * Request error handler, the failure counterpart of VideoDetailListUpdater: it logs the exception
 * with its message, shows the activity's network-error view and hides the loading view.
 */
package sstore;

import android.util.Log;
import android.view.View;

import com.braratec.action.ui.videodetail.VideoDetailActivity;

public class ErrorHandler implements RequestErrorCallback {
    VideoDetailActivity activity;
    public ErrorHandler(VideoDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onError(RequestException error) {
        Log.e("VideoDetailActivity",error.getMessage(),error);
        VideoDetailActivity.showNetError(activity,true);
        VideoDetailActivity.getLoadingView(activity).setVisibility(View.GONE);
    }
}
