/*
 * Caches the child views of one audio row so AudioTopicListAdapter.getView can rebind a recycled
 * row without looking them up again.
 */
package sstore;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class AudioItemViewHolder {

    final AudioTopicListAdapter adapter;

    TextView titleView;

    RelativeLayout container;

    ImageView iconView;

    View layoutView;

    View progressView;

    AudioItemViewHolder(AudioTopicListAdapter adapter) {
        this.adapter = adapter;
    }

}
