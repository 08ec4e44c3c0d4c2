/*
 * Caches a topic row's layout, title and image views so a recycled row is rebound without looking
 * them up again.
 */
package sstore;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.braratec.action.ui.common.WrapSizeNetImageView;

class HotTopicViewHolder
{
    LinearLayout parentLayout;
    TextView titleView;
    WrapSizeNetImageView imageView;
    final HotVideoAdapter owner;
    HotTopicViewHolder(HotVideoAdapter owner)
    {
        this.owner = owner;
    }
}
