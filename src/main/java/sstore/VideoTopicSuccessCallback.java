package sstore;

import com.braratec.action.ui.videotopic.VideoTopicActivity;

import org.json.JSONObject;

import java.util.List;

/**
 * Topic load success handler. It hides the network error view, parses the videos, and passes the
 * parsed rows to the activity.
 */
public class VideoTopicSuccessCallback implements JsonCallback<JSONObject> {
    final VideoTopicActivity activity;
    public VideoTopicSuccessCallback(VideoTopicActivity videoTopicActivity) {
        activity = videoTopicActivity;
    }
    @Override
    public void onSuccess(JSONObject response) {
        handleVideoTopic(response);
    }

    public void handleVideoTopic(JSONObject response) {
        VideoTopicActivity.setNetErrorVisible(activity, false);
        List items = ContentParser.parseVideos(response);

        VideoTopicActivity.onTopicLoaded(activity, items);
    }
}
