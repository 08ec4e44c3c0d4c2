/*
 * Request error callback for the advanced preview screen. Its onError does nothing, so request
 * failures show no message.
 */
package sstore;

import com.braratec.action.ui.video.PreviewAdvancedActivity;

public class PreviewCallback implements RequestErrorCallback{
	
	final PreviewAdvancedActivity activity;
	
	public PreviewCallback(PreviewAdvancedActivity act){
		this.activity = act;
	}
	
	@Override
	public void onError(RequestException ex) {
		
	}
}
