package sstore;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 获取sstore上传token onResponse
 */
class TokenResponseHandler implements JsonCallback {
	final VideoUploadTask task;

	TokenResponseHandler(VideoUploadTask task) {
		this.task = task;
	}

	@Override
	public void onResponse(Object jsonObject) {
		handleResponse((JSONObject) jsonObject);
	}

	public void handleResponse(JSONObject jsonObject) {
		FileLogger.logTagged(VideoUploadTask.TAG, "getToken onResponse="
				+ jsonObject.toString());
		try {
			// The video object's token is stored in uploadDir and the cover token in
			// uploadBaseUrl.
			VideoUploadTask.uploadDir = jsonObject.getJSONObject("video")
					.getString("token");
			VideoUploadTask.uploadBaseUrl = jsonObject.getJSONObject("cover")
					.getString("token");
			// The time is recorded once both tokens are read.
			VideoUploadTask.lastUploadTime = System.currentTimeMillis();
		} catch (JSONException e) {
			Log.i(VideoUploadTask.TAG, "e=" + e.toString());
			// Without both tokens nothing is uploaded; the listener is told -4, as for a failed
			// token request.
			if (task.uploadListener != null) {
				task.uploadListener.onProgress(VideoUploadTask.ERROR_TOKEN);
			}
			return;
		}
		FileLogger.logTagged(VideoUploadTask.TAG, "getToken video token="
				+ VideoUploadTask.uploadDir);
		FileLogger.logTagged(VideoUploadTask.TAG, "getToken cover token="
				+ VideoUploadTask.uploadBaseUrl);
		task.uploadFiles();
	}
}
