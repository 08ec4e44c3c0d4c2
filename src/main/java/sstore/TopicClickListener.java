/*
 * Builds the topic screen's intent from the tagged AudioTopic, passing its id, title, banner and
 * description as extras.
 */
package sstore;

import android.content.Intent;
import android.view.View;

import com.braratec.action.ui.audiotopic.AudioTopicActivity;

/**
 * Opens the topic screen for the AudioTopic tagged on the clicked view.
 */
class TopicClickListener implements View.OnClickListener {
    final TopicAdapter adapter;

    TopicClickListener(TopicAdapter topicAdapter) {
        this.adapter = topicAdapter;
    }

    @Override
    public void onClick(View v) {
        // The tag is set in TopicAdapter.onBindViewHolder on the item parent, which is the view
        // TopicViewHolder attaches this listener to.
        AudioTopic topic = (AudioTopic) v.getTag();
        // 查看专题
        Intent intent = new Intent();
        // The keys "tid", "tittle", "banner" and "desc" must match what the topic activity reads,
        // spelling included.
        intent.putExtra("tid", topic.getId());
        intent.putExtra("tittle", topic.getTitle());
        intent.putExtra("banner", topic.getBanner());
        intent.putExtra("desc", topic.getDescription());
        intent.setClass(adapter.room.getActivity(), AudioTopicActivity.class);
        adapter.room.startActivity(intent);
    }
}
