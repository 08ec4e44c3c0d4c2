/*
 * JSON callback whose handler is empty: the reply is only cast to JSONObject, so a request can
 * complete without changing any state of the activity it holds.
 */
package sstore;

import com.braratec.action.ui.videodetail.VideoDetailActivity;

import org.json.JSONObject;

public class IgnoredResponseCallback implements JsonCallback {
    VideoDetailActivity activity;
    public IgnoredResponseCallback(VideoDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(Object result) {
        handleResponse((JSONObject)result);
    }

    public void handleResponse(JSONObject result) {}
}
