/*
 * Exit-dialog button action that finishes the activity. Unless the video was saved locally and not
 * yet uploaded, it also deletes the output files on a new thread.
 */
package sstore;

import android.view.View;

import com.braratec.action.ui.video.PreviewAdvancedActivity;

public class ExitClickListener implements DialogButtonAction {
	
	final PreviewAdvancedActivity activity;
	
	public ExitClickListener(PreviewAdvancedActivity act){
		this.activity = act;
	}
	
	@Override
	public void onButtonClick(View v) {
		activity.finish();
		if(!activity.localSaved || activity.uploaded) {
			new Thread(new DeleteOutputRunnable(this)).start();
		}
	}
}
