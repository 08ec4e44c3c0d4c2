/*
 * Receives a video-list response and starts a new thread running VideoListLoader, so parsing
 * happens off the calling thread.
 */
package sstore;

import com.braratec.action.ui.personal.PersonVideoActivity;

import org.json.JSONObject;

public class VideoListResponseHandler implements JsonCallback {
    final PersonVideoActivity activity;

    public VideoListResponseHandler(PersonVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject object = (JSONObject)response;
        handleVideoList(object);
    }

    public void handleVideoList(JSONObject result) {
        new Thread(new VideoListLoader(this, result)).start();
    }
}
