/*
 * Reports a failed publish on the advanced preview screen for one upload error code. It shows a
 * toast for the known codes, then offers either a retry dialog or a toast naming the thumbnail
 * error. Last, it hides the encode loading view, resets the publish state and updates the theme
 * button. The retry listener reads this object's activity and code.
 */
package sstore;

import android.widget.Toast;

import com.braratec.action.ui.video.PreviewAdvancedActivity;
import com.encore.actionnow.R;

public class PreviewAdvancedUploadErrorRunnable implements Runnable {
	
	final PreviewAdvancedActivity activity;
	final int code;

	public PreviewAdvancedUploadErrorRunnable(PreviewAdvancedActivity activity, int code) {
		this.activity = activity;
		this.code = code;
	}

	@Override
	public void run() {
		// Each VideoUploadTask error code has its own toast; any other code shows none.
		switch (code) {
		case VideoUploadTask.ERROR_ENCODE:
			Toast.makeText(activity, "upload_err_encode", Toast.LENGTH_LONG).show();
			break;
		case VideoUploadTask.ERROR_UPLOAD_FAILED:
			Toast.makeText(activity, "upload_err_cover", Toast.LENGTH_LONG).show();
			break;
		case VideoUploadTask.ERROR_VIDEO_UPLOAD:
			Toast.makeText(activity, "upload_err_video", Toast.LENGTH_LONG).show();
			break;
		case VideoUploadTask.ERROR_TOKEN:
			Toast.makeText(activity, "upload_err_token", Toast.LENGTH_LONG).show();
			break;
		case VideoUploadTask.ERROR_VIDEO_EXISTS:
			Toast.makeText(activity, "upload_err_video_exist", Toast.LENGTH_LONG).show();
			break;
		case VideoUploadTask.ERROR_FILE_EXISTS:
			Toast.makeText(activity, "upload_err_cover_exist", Toast.LENGTH_LONG).show();
			break;
		case VideoUploadTask.ERROR_NETWORK:
			Toast.makeText(activity, "upload_network_err", Toast.LENGTH_LONG).show();
			break;
		}
		
		// A retry is offered only if a non-empty thumbnail exists, or for an encoding error.
		if(AppFileUtils.isNonEmptyFile(PreviewAdvancedActivity.getThumbPath(activity)) || code == VideoUploadTask.ERROR_ENCODE) {
			// A yes click runs PreviewAdvancedUploadRetryListener. For the file-exists or
			// video-exists codes it refreshes paths and parameters first, then clicks the publish
			// button again.
			CommonDialogBuilder dialog = new CommonDialogBuilder(activity);
			dialog.setTitle(R.string.hint);
			dialog.setMessage(R.string.upload_err);		
			dialog.setYesButton(R.string.yes, new PreviewAdvancedUploadRetryListener(this));
			dialog.build().show();
		}else{
			// The reason string is formatted with the thumbnail error text as its argument.
			Toast.makeText(activity, activity.getString(R.string.reason_upload_failed, activity.getString(R.string.set_as_thumb_error)), Toast.LENGTH_LONG).show();
		}
		
		// These three calls run after either branch, so they happen for every code, including
		// codes that show no toast.
		PreviewAdvancedActivity.invokeHideEncodeLoading(activity);
		PreviewAdvancedActivity.invokeResetPublishState(activity);
		PreviewAdvancedActivity.invokeUpdateThemeButton(activity, true);
	}

}
