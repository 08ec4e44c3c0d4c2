/*
 * JSON callback for the advanced preview screen that casts the response to a JSONObject and passes
 * it to handleJson, whose body is empty.
 */
package sstore;

import com.braratec.action.ui.video.PreviewAdvancedActivity;

import org.json.JSONObject;

public class SocialInfoUploadCallback implements JsonCallback{
	
	final PreviewAdvancedActivity activity;
	
	public SocialInfoUploadCallback(PreviewAdvancedActivity act){
		this.activity = act;
	}
	
	@Override
	public void onResponse(Object response) {
		handleJson((JSONObject)response);
	}

	public void handleJson(JSONObject json){}
}
