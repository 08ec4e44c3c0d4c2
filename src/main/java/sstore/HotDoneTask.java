package sstore;

import android.view.View;

/**
 * Ends the refresh spinner and the loading view, then notifies the host activity through onHotListLoaded.
 */
class HotDoneTask implements Runnable {
	final HotPostTask owner;
	HotDoneTask(HotPostTask owner) {
		super();
		this.owner = owner;
	}
	@Override
	public void run() {
		if (owner.owner.owner.fragment.hotRefresh.isRefreshing()) {
			owner.owner.owner.fragment.hotRefresh.setRefreshing(false);
		}
		owner.owner.owner.fragment.hotLoading.setVisibility(View.GONE);
		owner.owner.owner.fragment.hotListLoadedListener.onHotListLoaded();		
	}
}
