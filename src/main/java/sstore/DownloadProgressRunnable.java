/*
 * Shows a download's progress in one list row: it shows the progress layout, writes the percentage
 * and sets the status text. progress is a fraction, so 0.427 becomes "42%" by truncation. A null
 * holder is ignored.
 */
package sstore;

import android.view.View;

import com.braratec.action.ui.video.RecordActivity;
import com.encore.actionnow.R;

public class DownloadProgressRunnable implements Runnable {
	
	final RecordActivity activity;
	final DownloadingHolder owner;
	final double progress;
	
	public DownloadProgressRunnable(RecordActivity activity, DownloadingHolder downloadingHolder, double progress) {
		this.activity = activity;
		this.owner = downloadingHolder;
		this.progress = progress;
	}

	@Override
	public void run() {
		if(owner != null) {
			owner.progressLayout.setVisibility(View.VISIBLE);
			owner.percentText.setText(String.format("%d%%", (int)(progress * 100)));
			owner.statusText.setText(R.string.downloading);
		}
	}
}
