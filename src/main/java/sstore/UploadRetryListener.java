package sstore;

import android.view.View;

import com.braratec.action.ui.video.PreviewActivity;

/**
 * Retry action of the draft preview's upload error dialog: publishes again.
 */
class UploadRetryListener implements DialogButtonAction {

	final UploadErrorRunnable owner;

	UploadRetryListener(UploadErrorRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onButtonClick(View v) {
		// Clicking the publish button reruns its whole handler, as a user tap would.
		PreviewActivity.getPublishButton(owner.activity).performClick();
	}
}
