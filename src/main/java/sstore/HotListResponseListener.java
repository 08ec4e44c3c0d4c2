/*
 * Receives the hot list response and casts it to a JSONObject. It then hides the network error
 * view and parses the response on a new background thread through HotParseTask.
 */
package sstore;

import org.json.JSONObject;

class HotListResponseListener implements JsonCallback {
	final VideoListFragment fragment;
	HotListResponseListener(VideoListFragment fragment) {
    	super();
    	this.fragment = fragment;
    }
	@Override
	public void onResponse(final Object response) {
		onHotResponse((JSONObject) response);	
	}
	public void onHotResponse(final JSONObject response) {
		fragment.setErrorVisible(false);		
		new Thread(new HotParseTask(this, response)).start();
	}
}
