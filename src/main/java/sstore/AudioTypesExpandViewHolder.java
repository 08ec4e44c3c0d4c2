/*
 * Caches the views of one expanded category row and gives its round icon a default image for
 * loading, error and a null URL. It attaches the adapter's shared listener to the parent layout,
 * which the adapter tags with the row position.
 */
package sstore;

import android.support.v7.widget.RecyclerView;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braratec.action.ui.common.CircleNetworkImageView;
import com.encore.actionnow.R;

class AudioTypesExpandViewHolder extends RecyclerView.ViewHolder {

    final AudioTypesExpandAdapter adapter;

    RelativeLayout parent;
    CircleNetworkImageView icon;
    TextView title;

    public AudioTypesExpandViewHolder(AudioTypesExpandAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;
        parent = (RelativeLayout) itemView.findViewById(R.id.audio_types_expand_parent);
        icon = (CircleNetworkImageView) itemView.findViewById(R.id.audio_types_expand_icon);
        icon.setDefaultImageResId(R.drawable.audio_default);
        icon.setErrorImageResId(R.drawable.audio_default);
        icon.setErrorImageWhenUrlIsNull(true);
        title = (TextView) itemView.findViewById(R.id.audio_types_expand_title);
        parent.setOnClickListener(adapter.clickListener);
    }

}
