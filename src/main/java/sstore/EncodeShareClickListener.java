/*
 * Button listener that opens the advanced preview screen's share flow on each tap. It is installed
 * on the publish button once publishing completes.
 */
package sstore;

import android.view.View;

import com.braratec.action.ui.video.PreviewAdvancedActivity;

class EncodeShareClickListener implements View.OnClickListener{

	final EncodeProgressHandler owner;
	final PreviewAdvancedActivity activity;
	
	EncodeShareClickListener(EncodeProgressHandler owner, PreviewAdvancedActivity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PreviewAdvancedActivity.invokeLaunchShare(activity);
	}
	
}
