/*
 * Puts the record screen's controls back to their idle look. The music picker is shown again, and
 * the start button gets its normal background, start text and an unselected state. It changes
 * views, so it must run on the UI thread.
 */
package sstore;

import android.view.View;

import com.braratec.action.ui.video.RecordActivity;
import com.encore.actionnow.R;

public class ShowRecordButtonRunnable implements Runnable {
	
	final RecordActivity activity;

	public ShowRecordButtonRunnable(RecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		RecordActivity.getSelectMusicLayout(activity).setVisibility(View.VISIBLE);
		RecordActivity.getStartRecordButton(activity).setBackgroundResource(R.drawable.selector_start_record_btn);
		RecordActivity.getStartRecordButton(activity).setText(R.string.start_record);
		RecordActivity.getStartRecordButton(activity).setSelected(false);
	}
}
