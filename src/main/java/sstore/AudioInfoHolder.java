/*
 * Caches the views of one audio row and wires its panel and layout to the adapter's shared
 * listener. The wiring happens once when the holder is created, not on each bind.
 */
package sstore;

import android.support.v7.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.encore.actionnow.R;

/**
 * 配音列表 item holder.
 * 
 */
class AudioInfoHolder extends RecyclerView.ViewHolder {
    TextView titleView;
    RelativeLayout playPanel;
    ImageView iconView;
    View progressView;
    final AudioInfoAdapter adapter;
    View layoutView;

    public AudioInfoHolder(AudioInfoAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;
        titleView = (TextView) v.findViewById(R.id.audio_info_list_title);
        // This id is the one the listener sends to the recording flow, while the layout id below
        // starts playback.
        playPanel = (RelativeLayout) v.findViewById(R.id.audio_info_list_pai);
        iconView = (ImageView) v.findViewById(R.id.icon);
        progressView = v.findViewById(R.id.play_progress);
        layoutView = v.findViewById(R.id.audio_info_list_layout);
        // The listener value is read once here, so replacing the adapter field later would not
        // reach existing holders.
        playPanel.setOnClickListener(adapter.itemClickListener);
        layoutView.setOnClickListener(adapter.itemClickListener);
    }

}
