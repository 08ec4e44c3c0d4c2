/*
 * JSON callback that casts the response to JSONObject and then does nothing with it, so a request
 * can be sent without reacting to its reply.
 */
package sstore;

import com.braratec.action.ui.videodetail.VideoDetailActivity;

import org.json.JSONObject;

public class DiscardResponseCallback implements JsonCallback {
    VideoDetailActivity activity;
    public DiscardResponseCallback(VideoDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject)response);
    }
    public void handleResponse(JSONObject response) {

    }
}
