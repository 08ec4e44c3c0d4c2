/*
 * Runs on the background thread started by HotListResponseListener. It parses videos and topics
 * from the same response, then posts HotPostTask onto the hot list's UI queue so the adapter
 * changes on the main thread.
 */
package sstore;

import java.util.ArrayList;

import org.json.JSONObject;

class HotParseTask implements Runnable {
	final HotListResponseListener owner;
	final JSONObject json;
	HotParseTask(HotListResponseListener owner, JSONObject json) {
		super();
		this.owner = owner;
		this.json = json;
	}
	@Override
	public void run() {
		final ArrayList<VideoItem> videos = (ArrayList<VideoItem>) ContentParser.parseVideos(json).get("video");
		final ArrayList<TopicItem> topics = (ArrayList<TopicItem>) ContentParser.parseTopics(json).get("topic");
		owner.fragment.hotList.post(new HotPostTask(this, topics, videos));
	}
}
