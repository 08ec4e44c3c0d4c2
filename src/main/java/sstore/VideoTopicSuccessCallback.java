/*
 * Handles a successful topic response: it clears the network error state, parses the videos into a
 * map with ContentParser, and passes that map to the activity to bind.
 */
package sstore;

import com.braratec.action.ui.videotopic.VideoTopicActivity;

import org.json.JSONObject;

import java.util.HashMap;

public class VideoTopicSuccessCallback implements JsonCallback<JSONObject> {
    final VideoTopicActivity activity;
    public VideoTopicSuccessCallback(VideoTopicActivity videoTopicActivity) {
        activity = videoTopicActivity;
    }
    @Override
    public void onResponse(JSONObject response) {
        handleVideoTopic(response);
    }

    public void handleVideoTopic(JSONObject response) {
        VideoTopicActivity.toggleNetError(activity, false);
        HashMap items = ContentParser.parseVideos(response);

        VideoTopicActivity.bindTopicData(activity, items);
    }
}
