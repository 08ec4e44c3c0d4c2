/*
 * Binds AudioTopic entries to the two-column topic grid. Each item shows its title, takes a
 * background that cycles through four drawables by position, and is tagged with its topic. One
 * shared click listener reads that tag to open the chosen topic. setTopics swaps in a new list and
 * redraws everything.
 */
package sstore;

import android.support.v7.widget.RecyclerView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

class TopicAdapter extends RecyclerView.Adapter {
    final AudioRoomFragment room;
    /**
     * Four backgrounds in order: 1left, 1right, 2left, 2right. Positions are mapped onto them
     * modulo 4.
     */
    private int[] topicBackgrounds = {com.encore.actionnow.R.drawable.audio_topic_1left, com.encore.actionnow.R.drawable.audio_topic_1right,
            com.encore.actionnow.R.drawable.audio_topic_2left, com.encore.actionnow.R.drawable.audio_topic_2right,};
    /**
     * One listener serves every row, since each row carries its own topic in the view tag.
     */
    View.OnClickListener itemClickListener = new TopicClickListener(this);

    private List topics;
    private final LayoutInflater inflater;

    public TopicAdapter(AudioRoomFragment fragment, Context context) {
        super();
        this.topics = new ArrayList();
        this.room = fragment;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(com.encore.actionnow.R.layout.audio_room_topic_item, parent, false);
        return new TopicViewHolder(this, v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AudioTopic topic = (AudioTopic) topics.get(position);
        TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
        topicViewHolder.title.setText(topic.getTitle());
        int topicRealIndex = position;

        // Positions 0 to 3 use their own background; later ones use position % 4, so 4 gets 0 and
        // 5 gets 1.
        if (topicRealIndex > 3) {
            topicRealIndex = position % 4;
        }

        topicViewHolder.background.setBackgroundResource(topicBackgrounds[topicRealIndex]);
        // The tag is what TopicClickListener reads, so it must be set on the same view the
        // listener is attached to.
        topicViewHolder.itemParent.setTag(topic);
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    public void setTopics(ArrayList list) {
        // The given elements are copied into the adapter's own list, so later changes to the
        // caller's list do not reach the adapter.
        topics.clear();
        topics.addAll(list);
        notifyDataSetChanged();
    }
}
