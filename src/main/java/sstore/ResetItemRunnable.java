/*
 * Runs with one download row's holder and its item: the item's progress goes back to zero and the
 * holder's progress layout is hidden.
 */
package sstore;

import android.view.View;

import com.braratec.action.ui.video.RecordActivity;

/**
 * A row whose download failed shows as not downloaded again.
 */
public class ResetItemRunnable implements Runnable {

    final RecordActivity activity;
    final AudioViewHolder holder;
    final DownloadItem item;

    public ResetItemRunnable(RecordActivity activity, AudioViewHolder holder, DownloadItem item) {
        this.activity = activity;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void run() {
        item.setProgress(0);
        // GONE rather than INVISIBLE, so the hidden layout takes no space in the row.
        holder.progressLayout.setVisibility(View.GONE);
    }
}
