/*
 * Turns video upload progress into a share stored in UploadProgress, then reports task.privacy
 * plus the cover and video sum to the listener.
 */
package sstore;

import com.qiniu.android.storage.UpProgressHandler;

/*
 * 监听video上传进度
 */

class VideoProgressListener implements UpProgressHandler {
	final VideoUploadTask task;
	final UploadProgress progress;

	VideoProgressListener(VideoUploadTask task, UploadProgress progress) {
		this.task = task;
		this.progress = progress;
	}

	@Override
	public void progress(String key, double percent) {
		FileLogger.logTagged(VideoUploadTask.TAG, "upload video#progress key="
				+ key + ", percent= " + percent);
		// For example, channelId 800 and percent 0.25 store 200, and the cast drops any fraction.
		progress.setVideoProgress((int) (task.channelId * percent));
		if (task.uploadListener != null) {
			task.uploadListener.onProgress(task.privacy + progress.getProgress());
		}
	}
}
