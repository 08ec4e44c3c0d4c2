/*
 * Cancellation signal for the cover upload that always answers false, so the upload is never
 * cancelled.
 */
package sstore;

import com.qiniu.android.storage.UpCancellationSignal;

/*
 * cover上传取消检查，始终不取消
 */
class CoverCancelChecker implements UpCancellationSignal {
	final VideoUploadTask task;

	CoverCancelChecker(VideoUploadTask task) {
		this.task = task;
	}

	@Override
	public boolean isCancelled() {
		return false;
	}
}
