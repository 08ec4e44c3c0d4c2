package sstore;

import java.util.ArrayList;

/**
 * Applies parsed hot items on the UI thread, then finishes the refresh after a 300 ms delay.
 */
class HotPostTask implements Runnable {
	final HotParseTask owner;
	final ArrayList<TopicItem> th;
	final ArrayList<VideoItem> vh;
	HotPostTask(HotParseTask owner, ArrayList<TopicItem> th, ArrayList<VideoItem> vh) {
		super();
		this.owner = owner;
		this.th = th;
		this.vh = vh;
	}
	@Override
	public void run() {
		owner.owner.fragment.onHotParsed(th, vh);
		owner.owner.fragment.hotList.postDelayed(new HotDoneTask(this), 300L);
	}
}
