/*
 * Caches the views of one type row. Only the parent layout is made clickable, using TypesAdapter's
 * shared listener, while the icon and title are left for the adapter to fill.
 */
package sstore;

import android.support.v7.widget.RecyclerView;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braratec.action.ui.common.CircleNetworkImageView;
import com.encore.actionnow.R;

/**
 * 配音类型item holder.
 * 
 */
class AudioRoomTypeHolder extends RecyclerView.ViewHolder {
    CircleNetworkImageView iconView;
    TextView titleView;
    RelativeLayout playPanel;
    final TypesAdapter adapter;

    public AudioRoomTypeHolder(TypesAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;
        playPanel = (RelativeLayout) v.findViewById(R.id.audio_room_types_parent);
        iconView = (CircleNetworkImageView) v.findViewById(R.id.audio_room_types_icon);
        titleView = (TextView) v.findViewById(R.id.audio_room_types_title);
        // The listener is read at construction, so the adapter field must be set before holders
        // are created for rows to react.
        playPanel.setOnClickListener(adapter.itemClickListener);
    }

}
