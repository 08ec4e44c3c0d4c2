package sstore;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Cached child views for one audio row, kept as the row view's tag.
 */
class AudioInfoViewHolder2 {
    TextView titleView;
    View progressView;
    View contentLayout;
    ImageView iconView;
    RelativeLayout paiLayout;
    final AudioInfoAdapter2 adapter;

    AudioInfoViewHolder2(AudioInfoAdapter2 adapter) {
        this.adapter = adapter;
    }
}
