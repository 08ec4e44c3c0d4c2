/*
 * Caches the views of one category row and sets the round icon to show a default image while
 * loading, on error and when the URL is null. The clickable parent layout is the view that the
 * adapter tags with the AudioType and marks selected on each bind, and it shares the adapter's
 * listener.
 */
package sstore;

import android.support.v7.widget.RecyclerView;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braratec.action.ui.common.CircleNetworkImageView;
import com.encore.actionnow.R;

class AudioTypeViewHolder extends RecyclerView.ViewHolder {

    final AudioTypesAdapter adapter;

    LinearLayout parent;
    CircleNetworkImageView icon;
    TextView title;

    public AudioTypeViewHolder(AudioTypesAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;
        parent = (LinearLayout) itemView.findViewById(R.id.audio_types_list_parent);
        icon = (CircleNetworkImageView) itemView.findViewById(R.id.audio_types_list_icon);
        icon.setDefaultImageResId(R.drawable.audio_default);
        icon.setErrorImageResId(R.drawable.audio_default);
        icon.setErrorImageWhenUrlIsNull(true);
        title = (TextView) itemView.findViewById(R.id.audio_types_list_title);
        // All rows share the adapter's listener, which reads the AudioType from the tag.
        parent.setOnClickListener(adapter.clickListener);
    }

}
