package sstore;

import android.widget.Toast;

import com.braratec.action.ui.video.PreviewActivity;
import com.encore.actionnow.R;

/**
 * The draft preview's twin of PreviewAdvancedUploadErrorRunnable: shows the upload error for a negative code,
 * then offers a retry or shows a failure toast, and always resets the publish UI.
 */
public class UploadErrorRunnable implements Runnable {

	/** Messages of the codes -1 to -7, in that order. */
	private static final String[] MESSAGES = {"upload_err_encode", "upload_err_cover", "upload_err_video",
			"upload_err_token", "upload_err_video_exist", "upload_err_cover_exist", "upload_network_err"};

	final PreviewActivity activity;
	final int code;

	public UploadErrorRunnable(PreviewActivity activity, int code) {
		this.activity = activity;
		this.code = code;
	}

	@Override
	public void run() {
		// Codes -1 to -7 map to index 0 to 6, e.g. -3 shows upload_err_video; other codes show no
		// message here.
		if (code <= -1 && code >= -MESSAGES.length) {
			Toast.makeText(activity, MESSAGES[-code - 1], Toast.LENGTH_LONG).show();
		}
		// A retry is offered only if the draft's cover file is there.
		if (AppFileUtils.isNonEmptyFile(PreviewActivity.getMediaInfo(activity).getDescription())) {
			CommonDialogBuilder dialog = new CommonDialogBuilder(activity);
			dialog.setTitle(R.string.hint);
			dialog.setMessage(R.string.upload_err);
			// The retry reaches the activity through this runnable.
			dialog.setYesButton(R.string.yes, new UploadRetryListener(this));
			dialog.build().show();
		} else {
			Toast.makeText(activity, activity.getString(R.string.reason_upload_failed, activity.getString(R.string.set_as_thumb_error)), Toast.LENGTH_LONG).show();
		}
		// The reset runs on every path, whether a dialog or a toast showed.
		PreviewActivity.invokeResetPublishState(activity);
		PreviewActivity.invokeSetPlayButtonEnabled(activity, true);
	}
}
