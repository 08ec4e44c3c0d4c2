/*
 * Holds the title, background and parent views of one topic row. It attaches the adapter's shared
 * click listener once, when the holder is created.
 */
package sstore;

import android.support.v7.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class TopicViewHolder extends RecyclerView.ViewHolder {
    TextView title;
    ImageView background;
    RelativeLayout itemParent;
    final TopicAdapter adapter;

    public TopicViewHolder(TopicAdapter topicAdapter, View itemView) {
        super(itemView);
        this.adapter = topicAdapter;
        itemParent = (RelativeLayout) itemView.findViewById(com.encore.actionnow.R.id.audio_topic_item_parent);
        background = (ImageView) itemView.findViewById(com.encore.actionnow.R.id.audio_topic_bg);
        title = (TextView) itemView.findViewById(com.encore.actionnow.R.id.audio_topic_text);
        // The listener goes on the item parent, and onBindViewHolder tags that same view with the
        // row's topic, so a reused holder needs no new listener.
        itemParent.setOnClickListener(topicAdapter.itemClickListener);
    }
}
