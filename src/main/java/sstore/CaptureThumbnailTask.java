/*
 * Takes a still frame from a video, writes it as a thumbnail file, and then either continues
 * publishing or finishes a local save. The activity's thumbCreating flag is set in onPreExecute
 * and cleared in onCaptureFinished on both outcomes. The background step creates the bitmap at the
 * activity's thumb time and saves it to outputPath. On success it records the file size in
 * publishParams and saves the draft. The reopen flag picks what happens after capture: the upload,
 * or completing a local save.
 */
package sstore;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.braratec.action.ui.video.PreviewAdvancedActivity;
import com.encore.actionnow.R;

import java.io.File;

public class CaptureThumbnailTask extends AsyncTask<Void, Void, Boolean> {
	final PreviewAdvancedActivity activity;
	private String url;
	private String outputPath;
	/**
	 * True continues to the upload after capture; false completes a local save.
	 */
	private boolean reopen;

	@Override
	protected Boolean doInBackground(Void... params) {
		return captureThumbnail(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onCaptureFinished(result);
	}
	
	CaptureThumbnailTask(PreviewAdvancedActivity activity, String url, String outputPath, boolean reopen) {
		this.activity = activity;
		this.url = url;
		this.outputPath = outputPath;
		this.reopen = reopen;
	}

	@Override
	protected void onPreExecute() {
		// Set before the work starts, and cleared when it ends.
		activity.thumbCreating = true;
		super.onPreExecute();
	}

	/**
	 * Returns false if no frame can be taken or the file cannot be written. The draft is saved
	 * only after a successful write, so its snap size is the length of the file on disk.
	 */
	protected Boolean captureThumbnail(Void... params) {
		boolean success = true;
		Bitmap bitmap = VideoThumbnailer.createVideoThumbnail(this.url, PreviewAdvancedActivity.getThumbTime(activity)); // 视频截图获取方式
		if(bitmap == null) {
			Log.e(PreviewAdvancedActivity.getTag(), "[CaptureThumbnailsTask doInBackground] : createVideoThumbnail 失败");
			success = false;
			return success;
		}
		File thumb = new File(this.outputPath);
		boolean ok = ImageUtils.trySaveBitmapToFile(bitmap, thumb);
		if(!ok) {
			Log.e(PreviewAdvancedActivity.getTag(), "[CaptureThumbnailsTask doInBackground] : saveBitmapToFile 失败");
			success = false;
		} else {
			activity.publishParams.setVideoSnapSize(thumb.length());
			PublishManager.getInstance().saveDraft(activity.publishParams);
		}
		return success;
	}

	protected void onCaptureFinished(Boolean result) {
		// A failure ends the publish with the cover error, or ends the save with a toast.
		if (!result) {
			Log.e(PreviewAdvancedActivity.getTag(), "创建截图失败");
			activity.thumbCreating = false;
			if (reopen) {
				activity.onProgress(VideoUploadTask.ERROR_UPLOAD_FAILED);
			} else {
				PreviewAdvancedActivity.getThemeButton(activity).setEnabled(true);
				PreviewAdvancedActivity.invokeHideSavingProgress(activity);
				Toast.makeText(activity, R.string.set_as_thumb_error, Toast.LENGTH_LONG).show();
			}
			return;
		}
		super.onPostExecute(result);
		activity.thumbCreating = false;
		// On success with reopen the upload starts. Otherwise the activity is marked localSaved,
		// the save controls are reset and the exit dialog is dismissed.
		if(reopen) {
			PreviewAdvancedActivity.invokeStartUpload(activity);
		} else {
			activity.localSaved = true;
			PreviewAdvancedActivity.getThemeButton(activity).setEnabled(true);
			PreviewAdvancedActivity.invokeHideSavingProgress(activity);
			PreviewAdvancedActivity.getTitleSave(activity).setVisibility(View.GONE);
			Toast.makeText(activity, R.string.save_success, Toast.LENGTH_LONG).show();
			PreviewAdvancedActivity.invokeDismissExitDialog(activity);
		}
	}
}
