/*
 * Tapping the network error view retries by reloading the hot list and requesting the next newest
 * page.
 */
package sstore;

import android.view.View;

class NetErrorRetryListener implements View.OnClickListener {
	final VideoListFragment fragment;
	NetErrorRetryListener(VideoListFragment fragment) {
		super();
		this.fragment = fragment;
	}
	@Override
	public void onClick(View view) {
		fragment.reloadHotAndNextNewest();
	}
}
