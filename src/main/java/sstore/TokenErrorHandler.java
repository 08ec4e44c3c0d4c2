/*
 * Handles a failed token request by logging the error with the current account uid and reporting
 * ERROR_TOKEN to the upload listener, if one is set, in place of any progress.
 */
package sstore;

import android.util.Log;

import com.braratec.action.app.App;

/*
 * 获得sstore video token失败
 */
class TokenErrorHandler implements RequestErrorCallback {
	final VideoUploadTask task;

	TokenErrorHandler(VideoUploadTask task) {
		this.task = task;
	}

	@Override
	public void onError(RequestException ex) {
		Log.e(VideoUploadTask.TAG, ex.getMessage(), ex);
		// The uid is read only for the log line below.
		int uid = SocialSsoAgent.getAccount(App.getContext()).getUidAsInt();
		FileLogger.logTagged(VideoUploadTask.TAG, "getToken error uid=" + uid);
		FileLogger.logTagged(VideoUploadTask.TAG, "getToken error msg="
				+ ex.getMessage());

		// 请求token失败，通知错误码-4
		if (task.uploadListener != null) {
			task.uploadListener.onProgress(VideoUploadTask.ERROR_TOKEN);
		}
	}
}
