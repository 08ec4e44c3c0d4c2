/*
 * Holds one video row's snapshot image, title and honey count views for PersonVideoAdapter to fill
 * on bind. It attaches the adapter's shared click listener to the whole row once, at creation. The
 * bound VideoListItem is kept in the row's tag for that listener to read.
 */
package sstore;

import android.support.v7.widget.RecyclerView;

import android.view.View;
import android.widget.TextView;

import com.braratec.action.net.volley.sdk.toolbox.NetworkImageView;
import com.encore.actionnow.R;

class VideoViewHolder extends RecyclerView.ViewHolder {
    View itemView;
    NetworkImageView snapView;
    TextView titleView;
    TextView honeyCountView;
    final PersonVideoAdapter adapter;

    public VideoViewHolder(PersonVideoAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.itemView = view;
        this.itemView.setOnClickListener(adapter.clickListener);
        this.snapView = (NetworkImageView)view.findViewById(R.id.person_video_snap);
        this.titleView = (TextView)view.findViewById(R.id.person_video_title);
        this.honeyCountView = (TextView)view.findViewById(R.id.person_video_honey_count);
    }
}
