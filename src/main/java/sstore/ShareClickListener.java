/*
 * Button listener that shares the simple preview screen's video on each tap. UploadProgressHandler
 * installs it on the publish button once the upload animation reaches 100.
 */
package sstore;

import android.view.View;

import com.braratec.action.ui.video.PreviewActivity;

class ShareClickListener implements View.OnClickListener{

	final UploadProgressHandler owner;
	final PreviewActivity activity;
	
	ShareClickListener(UploadProgressHandler owner, PreviewActivity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PreviewActivity.callShareVideo(activity);
	}
	
}
