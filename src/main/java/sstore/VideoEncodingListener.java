/*
 * Follows the export of an edited video and maps its progress onto the activity. With isLocal set,
 * progress is scaled to 0 to 85 and sent to activity.onProgress; otherwise it is scaled to 0 to
 * 100 and written as draft progress. On finish it records the video size, clears the encoding flag
 * and starts a CaptureThumbnailTask with isLocal as reopen. On error it clears the flag and
 * reports ERROR_ENCODE, or a draft progress of -1.
 */
package sstore;

import android.util.Log;
import android.view.View;

import com.braratec.action.ui.video.PreviewAdvancedActivity;

import java.io.File;

public class VideoEncodingListener implements ExportListener {

	final PreviewAdvancedActivity activity;
	boolean isLocal = false;
	String path;
	int progress;

	public VideoEncodingListener(PreviewAdvancedActivity act, boolean local, String videoPath) {
		this.activity = act;
		isLocal = local;
		path = videoPath;
		if(local) {
			progress = 85;
		} else {
			progress = 100;
		}
	}

	@Override
	public void onFinished() {
		Log.d(PreviewAdvancedActivity.getTag(), "[VideoEncodingListener onSuccess]");
		if(isLocal) {
			// Finishing reports the full 85 before the thumbnail capture starts.
			activity.onProgress(progress);
		} else {
			PreviewAdvancedActivity.invokeUpdateDraftProgress(activity, progress);
			PreviewAdvancedActivity.getThemeButton(activity).setVisibility(View.VISIBLE);
		}
		activity.publishParams.setVideoSize(new File(path).length());
		activity.encoding = false;
		new CaptureThumbnailTask(activity, path, PreviewAdvancedActivity.getThumbPath(activity), isLocal).execute();
	}

	@Override
	public void onProgress(int ratio) {
		Log.d(PreviewAdvancedActivity.getTag(), "[VideoEncodingListener onProgressChanged] : progress=" + ratio);
		if(isLocal) {
			// Integer arithmetic: with ratio 50 a local export reports 85 * 50 / 100 = 42, and a
			// non-local one reports 50.
			activity.onProgress(progress * ratio / 100);
		} else {
			PreviewAdvancedActivity.invokeUpdateDraftProgress(activity, progress * ratio / 100);
		}
	}

	@Override
	public void onError(int errorType) {
		Log.d(PreviewAdvancedActivity.getTag(), "[VideoEncodingListener onFailed]");
		activity.encoding = false;
		if(isLocal) {
			activity.onProgress(VideoUploadTask.ERROR_ENCODE);
		} else {
			PreviewAdvancedActivity.invokeUpdateDraftProgress(activity, -1);
			PreviewAdvancedActivity.invokeHideEncodeLoading(activity);
			PreviewAdvancedActivity.getThemeButton(activity).setVisibility(View.VISIBLE);
		}
	}

}
