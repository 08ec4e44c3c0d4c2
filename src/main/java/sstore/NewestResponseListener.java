/*
 * Keeps the direction of the newest request it was made for, so NewestPostTask can pass it on to
 * onNewestParsed. On a response it hides the error view and parses on a new thread.
 */
package sstore;

import org.json.JSONObject;

class NewestResponseListener implements JsonCallback {
	final int direction;
	final VideoListFragment fragment;
	NewestResponseListener(VideoListFragment fragment, int direction) {
    	super();
    	this.fragment = fragment;
    	this.direction = direction;
    }
	@Override
	public void onResponse(Object response) {
		onNewestResponse((JSONObject) response);	
	}
	public void onNewestResponse(final JSONObject response) {
		fragment.setErrorVisible(false);
		new Thread(new NewestParseTask(this, response)).start();
	}
}
