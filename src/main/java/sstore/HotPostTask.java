/*
 * Runs on the main thread. It hands the parsed topics and videos to the fragment, then after 300
 * ms runs HotDoneTask to end the spinner, hide the loading view and notify the activity.
 */
package sstore;

import java.util.ArrayList;

class HotPostTask implements Runnable {
	final HotParseTask owner;
	final ArrayList<TopicItem> topics;
	final ArrayList<VideoItem> videos;
	HotPostTask(HotParseTask owner, ArrayList<TopicItem> topics, ArrayList<VideoItem> videos) {
		super();
		this.owner = owner;
		this.topics = topics;
		this.videos = videos;
	}
	@Override
	public void run() {
		owner.owner.fragment.onHotParsed(topics, videos);
		owner.owner.fragment.hotList.postDelayed(new HotDoneTask(this), 300L);
	}
}
