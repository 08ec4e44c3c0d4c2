/*
 * Handles the end of the video upload: on success it hands the response body to
 * task.parseResponse, and otherwise it maps the error text to an error code for the listener.
 */
package sstore;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

/*
 * 监听video上传完成
 */

class VideoCompleteListener implements UpCompletionHandler {
	final VideoUploadTask task;

	VideoCompleteListener(VideoUploadTask task) {
		this.task = task;
	}

	@Override
	public void complete(String key, ResponseInfo rsp, JSONObject body) {
		FileLogger.logTagged(VideoUploadTask.TAG, "upload video#complete key="
				+ key);
		FileLogger.logTagged(VideoUploadTask.TAG, "upload video#complete info="
				+ rsp);
		FileLogger.logTagged(VideoUploadTask.TAG,
				"upload video#complete response=" + body);
		if (!rsp.isOK()) {
			String errMsg = rsp.error;
			FileLogger.logTagged(VideoUploadTask.TAG,
					"upload video#complete error=" + errMsg);
			if (task.uploadListener != null) {
				// Matching is by substring in this order, so a message containing both "file
				// exist" and "refused" reports ERROR_VIDEO_EXISTS.
				if (errMsg.contains("file exist")) {
					// 文件已存在的提示
					task.uploadListener.onProgress(VideoUploadTask.ERROR_VIDEO_EXISTS);
				} else if (errMsg.contains("UnknownHostException")
						|| errMsg.contains("refused")) {
					// 主机无法解析或连接被拒绝
					task.uploadListener.onProgress(VideoUploadTask.ERROR_NETWORK);
				} else {
					// Any other failure text falls back to ERROR_VIDEO_UPLOAD.
					task.uploadListener.onProgress(VideoUploadTask.ERROR_VIDEO_UPLOAD);
				}
			}
		} else {
			task.parseResponse(body, 1);
		}
	}
}
