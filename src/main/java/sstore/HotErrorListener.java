/*
 * Handles a failed hot list request: logs it, shows the network error view in place of the pager,
 * hides the hot loading view and ends any refresh spinner.
 */
package sstore;

import android.view.View;

class HotErrorListener implements RequestErrorCallback {
	final VideoListFragment fragment;
	HotErrorListener(VideoListFragment fragment) {
		super();
		this.fragment = fragment;
	}
	@Override
	public void onError(RequestException e) {
		android.util.Log.e(fragment.TAG, e.getMessage(), e);
		fragment.setErrorVisible(true);
		fragment.hotLoading.setVisibility(View.GONE);
		if (fragment.hotRefresh.isRefreshing()) {
			fragment.hotRefresh.setRefreshing(false);
		}
	}
}
