/*
 * Looks up each child view once, when the holder is created, so binding a row only sets values.
 */
package sstore;

import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.encore.actionnow.R;

/**
 * A row of the record screen's track list (recorder_music_item): cover, title and download
 * progress.
 */
public class AudioViewHolder extends DownloadingHolder {

    public NetworkImageView coverImage;
    public TextView titleText;

    public AudioViewHolder(View itemView) {
        super(itemView);
        coverImage = (NetworkImageView) itemView.findViewById(R.id.music_item_cover);
        titleText = (TextView) itemView.findViewById(R.id.music_item_title);
        // These three fields are declared in DownloadingHolder; this layout fills them with the
        // row's own views, which the shared progress code then updates.
        progressLayout = itemView.findViewById(R.id.music_item_progress_layout);
        percentText = (TextView) itemView.findViewById(R.id.music_item_percent);
        statusText = (TextView) itemView.findViewById(R.id.music_item_status);
    }
}
