/*
 * Caches the child views of one audio list row and attaches the adapter's shared click listener to
 * the two clickable parts: the row layout, which plays the item, and the view that leads to
 * recording. The adapter sets the text, tags and play state on each bind.
 */
package sstore;

import android.support.v7.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.encore.actionnow.R;

class AudioInfoViewHolder extends RecyclerView.ViewHolder {

    final AudioInfoListAdapter adapter;

    TextView title;
    RelativeLayout item;
    ImageView icon;
    View progress;
    View layout;

    public AudioInfoViewHolder(AudioInfoListAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;
        title = (TextView) itemView.findViewById(R.id.audio_info_list_title);
        item = (RelativeLayout) itemView.findViewById(R.id.audio_info_list_pai);
        icon = (ImageView) itemView.findViewById(R.id.icon);
        progress = itemView.findViewById(R.id.play_progress);
        layout = itemView.findViewById(R.id.audio_info_list_layout);
        item.setOnClickListener(adapter.clickListener);
        layout.setOnClickListener(adapter.clickListener);
    }

}
