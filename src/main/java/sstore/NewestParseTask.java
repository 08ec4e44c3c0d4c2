/*
 * Runs on the background thread started by NewestResponseListener. It parses the videos and posts
 * NewestPostTask to the newest grid with a 300 ms delay.
 */
package sstore;

import java.util.ArrayList;

import org.json.JSONObject;

class NewestParseTask implements Runnable {
	final NewestResponseListener owner;
	final JSONObject json;
	NewestParseTask(NewestResponseListener owner, JSONObject json) {
		super();
		this.owner = owner;
		this.json = json;
	}
	@Override
	public void run() {
		final ArrayList<VideoItem> vn = (ArrayList<VideoItem>) ContentParser.parseVideos(json).get("video");
		owner.fragment.newestGrid.postDelayed(new NewestPostTask(this, vn), 300L);
	}
}
