/*
 * Caches a row's title, icon, progress, content and record views so a recycled row can skip
 * findViewById. The adapter keeps it as the row view's tag.
 */
package sstore;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class AudioSearchViewHolder {
    TextView titleView;
    View progressView;
    View contentLayout;
    ImageView iconView;
    RelativeLayout paiLayout;
    final AudioSearchAdapter adapter;

    AudioSearchViewHolder(AudioSearchAdapter adapter) {
        this.adapter = adapter;
    }
}
