/*
 * Sends the topic request again through VideoTopicActivity.requestTopic when the attached view is
 * tapped.
 */
package sstore;

import android.view.View;

import com.braratec.action.ui.videotopic.VideoTopicActivity;

public class VideoTopicRetryClickListener implements View.OnClickListener {
    final VideoTopicActivity activity;
    public VideoTopicRetryClickListener(VideoTopicActivity videoTopicActivity) {
        activity = videoTopicActivity;
    }

    @Override
    public void onClick(View v) {
        VideoTopicActivity.requestTopic(activity);
    }
}
