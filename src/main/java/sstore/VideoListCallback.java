/*
 * Receives the video list reply and parses it on a new background thread through VideoListTask,
 * which reaches the activity through this callback's field.
 */
package sstore;

import com.braratec.action.ui.videodetail.VideoDetailActivity;

import org.json.JSONObject;

public class VideoListCallback implements JsonCallback {
    VideoDetailActivity activity;
    public VideoListCallback(VideoDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(Object result) {
        fetchVideoList((JSONObject)result);
    }
    public void fetchVideoList(JSONObject jsonObject) {
        // parse the response off the UI thread
        new Thread(new VideoListTask(this,jsonObject)).start();
    }
}
