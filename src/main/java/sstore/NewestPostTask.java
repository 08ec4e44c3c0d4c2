/*
 * Runs on the main thread after NewestParseTask. It passes the videos, with the request's
 * direction kept by NewestResponseListener, to onNewestParsed, then ends the newest spinner and
 * hides its loading view.
 */
package sstore;

import android.view.View;

import java.util.ArrayList;

class NewestPostTask implements Runnable {
	final NewestParseTask owner;
	final ArrayList<VideoItem> videos;
	NewestPostTask(NewestParseTask owner, ArrayList<VideoItem> videos) {
		super();
		this.owner = owner;
		this.videos = videos;
	}
	@Override
	public void run() {
		owner.owner.fragment.onNewestParsed(videos, owner.owner.direction);
		if (owner.owner.fragment.newestRefresh.isRefreshing()) {
			owner.owner.fragment.newestRefresh.setRefreshing(false);
		}
		owner.owner.fragment.newestLoading.setVisibility(View.GONE);
	}
}
