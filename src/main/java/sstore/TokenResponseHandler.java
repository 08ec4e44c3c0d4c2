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
			// The time is recorded before parsing, so it changes even when the JSON is malformed.
			VideoUploadTask.lastUploadTime = System.currentTimeMillis();
			// The video object's token is stored in uploadDir and the cover token in
			// uploadBaseUrl.
			VideoUploadTask.uploadDir = jsonObject.getJSONObject("video")
					.getString("token");
			VideoUploadTask.uploadBaseUrl = jsonObject.getJSONObject("cover")
					.getString("token");
		} catch (JSONException e) {
			// A parse failure is only logged; the fields keep whatever values were assigned before
			// the exception.
			Log.i(VideoUploadTask.TAG, "e=" + e.toString());
		}
		FileLogger.logTagged(VideoUploadTask.TAG, "getToken video token="
				+ VideoUploadTask.uploadDir);
		FileLogger.logTagged(VideoUploadTask.TAG, "getToken cover token="
				+ VideoUploadTask.uploadBaseUrl);
		// Uploading starts even after a parse failure, using whatever tokens are stored.
		task.uploadFiles();
	}
}
