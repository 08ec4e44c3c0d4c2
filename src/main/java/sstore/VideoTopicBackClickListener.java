/*
 * Closes the topic screen by finishing its activity when the attached view is tapped.
 */
package sstore;

import android.view.View;

import com.braratec.action.ui.videotopic.VideoTopicActivity;

public class VideoTopicBackClickListener implements View.OnClickListener {
    final VideoTopicActivity activity;
    public VideoTopicBackClickListener(VideoTopicActivity videoTopicActivity) {
        activity = videoTopicActivity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
