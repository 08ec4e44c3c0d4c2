/*
 * Cancellation signal for the video upload that always answers false, so the upload is never
 * cancelled.
 */
package sstore;

import com.qiniu.android.storage.UpCancellationSignal;

/*
 * video上传取消检查，始终不取消
 */

class VideoCancelChecker implements UpCancellationSignal {
	final VideoUploadTask task;

	VideoCancelChecker(VideoUploadTask task) {
		this.task = task;
	}

	@Override
	public boolean isCancelled() {
		return false;
	}
};
