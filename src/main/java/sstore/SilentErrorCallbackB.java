package sstore;

import com.braratec.action.ui.videodetail.VideoDetailActivity;

/**
 * Swallows request errors with no logging or UI change.
 */
public class SilentErrorCallbackB implements RequestErrorCallback {
    VideoDetailActivity activity;
    public SilentErrorCallbackB(VideoDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onError(RequestException error) {

    }
}
