package sstore;

import android.widget.Toast;

import com.braratec.action.ui.video.PreviewAdvancedActivity;
import com.encore.actionnow.R;

/**
 * Shows the upload error for a negative code, then offers a retry or shows a failure toast, and
 * always resets the publish UI.
 */
public class PreviewAdvancedUploadErrorRunnable implements Runnable {
	
	final PreviewAdvancedActivity activity;
	final int code;

	public PreviewAdvancedUploadErrorRunnable(PreviewAdvancedActivity activity, int code) {
		this.activity = activity;
		this.code = code;
	}

	@Override
	public void run() {
		// Codes from -1 to -7 each have their own toast; any other code shows none.
		switch (code) {
		case -1:
			Toast.makeText(activity, "upload_err_encode", Toast.LENGTH_LONG).show();
			break;
		case -2:
			Toast.makeText(activity, "upload_err_cover", Toast.LENGTH_LONG).show();
			break;
		case -3:
			Toast.makeText(activity, "upload_err_video", Toast.LENGTH_LONG).show();
			break;
		case -4:
			Toast.makeText(activity, "upload_err_token", Toast.LENGTH_LONG).show();
			break;
		case -5:
			Toast.makeText(activity, "upload_err_video_exist", Toast.LENGTH_LONG).show();
			break;
		case -6:
			Toast.makeText(activity, "upload_err_cover_exist", Toast.LENGTH_LONG).show();
			break;
		case -7:
			Toast.makeText(activity, "upload_network_err", Toast.LENGTH_LONG).show();
			break;
		}
		
		// A retry is offered only if a non-empty thumbnail exists, or for code -1.
		if(AppFileUtils.isNonEmptyFile(PreviewAdvancedActivity.getThumbPath(activity)) || code == -1) {
			CommonDialogBuilder dialog = new CommonDialogBuilder(activity);
			dialog.setTitle(R.string.hint);
			dialog.setMessage(R.string.upload_err);		
			dialog.setYesButton(R.string.yes, new PreviewAdvancedUploadRetryListener(this));
			dialog.build().show();
		}else{
			Toast.makeText(activity, activity.getString(R.string.reason_upload_failed, activity.getString(R.string.set_as_thumb_error)), Toast.LENGTH_LONG).show();
		}
		
		// These resets run on every path, whether or not the dialog was shown.
		PreviewAdvancedActivity.invokeHideEncodeLoading(activity);
		PreviewAdvancedActivity.invokeResetPublishState(activity);
		PreviewAdvancedActivity.invokeUpdateThemeButton(activity, true);
	}

}
