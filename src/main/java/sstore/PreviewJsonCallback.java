package sstore;

import com.braratec.action.ui.video.PreviewActivity;

import org.json.JSONObject;

/**
 * JSON response callback for the draft preview's share report; the response is ignored.
 */
public class PreviewJsonCallback implements JsonCallback {

	final PreviewActivity activity;

	public PreviewJsonCallback(PreviewActivity act) {
		this.activity = act;
	}

	@Override
	public void onResponse(Object response) {
		// The cast assumes a JSON object response. The result is discarded either way.
		handleJson((JSONObject) response);
	}

	public void handleJson(JSONObject json) {}
}
