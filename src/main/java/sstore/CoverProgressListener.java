/*
 * Turns cover upload progress into a share stored in UploadProgress, then reports task.privacy
 * plus the cover and video sum to the listener.
 */
package sstore;

import com.qiniu.android.storage.UpProgressHandler;

/*
 * 监听cover上传进度
 */
class CoverProgressListener implements UpProgressHandler {
	final VideoUploadTask task;
	final UploadProgress progress;

	CoverProgressListener(VideoUploadTask task, UploadProgress progress) {
		this.task = task;
		this.progress = progress;
	}

	@Override
	public void progress(String key, double percent) {
		FileLogger.logTagged(VideoUploadTask.TAG, "upload cover#progress key="
				+ key + ", percent= " + percent);
		// For example, coverTimeMs 200 and percent 0.5 store 100, and the cast drops any fraction.
		progress.setCoverProgress((int) (task.coverTimeMs * percent));
		if (task.uploadListener != null) {
			task.uploadListener.onProgress(task.privacy + progress.getProgress());
		}
	}
}
