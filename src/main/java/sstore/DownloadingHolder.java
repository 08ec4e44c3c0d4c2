package sstore;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * A list row that shows a download: its progress block, the percent and a status line.
 */
public class DownloadingHolder extends RecyclerView.ViewHolder {

    public View progressLayout;
    public TextView percentText;
    public TextView statusText;

    /**
     * The three views start as null; whoever builds the holder has to assign them.
     */
    public DownloadingHolder(View itemView) {
        super(itemView);
    }
}
