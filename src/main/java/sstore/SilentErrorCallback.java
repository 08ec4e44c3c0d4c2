/*
 * Error callback with an empty handler: a failed request is neither logged nor shown and the
 * activity is left untouched.
 */
package sstore;

import com.braratec.action.ui.videodetail.VideoDetailActivity;

public class SilentErrorCallback implements RequestErrorCallback {
    VideoDetailActivity activity;
    public SilentErrorCallback(VideoDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onError(RequestException error) {

    }
}
