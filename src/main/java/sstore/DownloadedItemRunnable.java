package sstore;

import android.view.View;

import com.braratec.action.ui.video.RecordActivity;

/**
 * A row whose mp3 is on disk: the download progress goes away.
 */
public class DownloadedItemRunnable implements Runnable {

    final RecordActivity activity;
    final AudioViewHolder holder;
    final DownloadItem item;

    public DownloadedItemRunnable(RecordActivity activity, AudioViewHolder holder, DownloadItem item) {
        this.activity = activity;
        this.holder = holder;
        this.item = item;
    }

    /**
     * Touches views, so it has to run on the UI thread. The item's progress is set to 100 before
     * its progress block is hidden.
     */
    @Override
    public void run() {
        item.setProgress(100);
        holder.progressLayout.setVisibility(View.GONE);
    }
}
