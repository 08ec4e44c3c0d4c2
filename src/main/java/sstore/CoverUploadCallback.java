/*
 * Handles the end of the cover image upload: it logs the key, info and response, then either
 * stores URLs from the response or sends a failure code to the task's listener.
 */
package sstore;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

class CoverUploadCallback implements UpCompletionHandler {
	final VideoUploadTask task;

	CoverUploadCallback(VideoUploadTask task) {
		this.task = task;
	}

	@Override
	public void complete(String state, ResponseInfo info, JSONObject data) {
		FileLogger.logTagged(VideoUploadTask.TAG, "upload cover#complete key=" + state);
		FileLogger.logTagged(VideoUploadTask.TAG, "upload cover#complete info=" + info);
		FileLogger.logTagged(VideoUploadTask.TAG, "upload cover#complete response=" + data);
		boolean isError = !info.isOK();

		if (isError) {
			String errorInfo = info.error;
			FileLogger.logTagged(VideoUploadTask.TAG, "upload cover#complete error=" + errorInfo);
			if (task.uploadListener != null) {
				// Failures are mapped by error text. "file exist" gives ERROR_FILE_EXISTS (-6), an
				// unknown host or refused connection gives ERROR_NETWORK (-7), and anything else
				// gives ERROR_UPLOAD_FAILED (-2). With no listener, the failure is only logged.
				if (errorInfo.contains("file exist")) {
					task.uploadListener
							.onProgress(VideoUploadTask.ERROR_FILE_EXISTS);
				} else if (errorInfo.contains("UnknownHostException") || errorInfo.contains("refused")) {
					task.uploadListener.onProgress(VideoUploadTask.ERROR_NETWORK);
				} else {
					task.uploadListener
							.onProgress(VideoUploadTask.ERROR_UPLOAD_FAILED);
				}
			}

		}else {
			// parse result
			task.parseResponse(data, 0);
		}
	}
}
