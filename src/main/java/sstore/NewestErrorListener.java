/*
 * Handles a failed newest request: logs it and shows the error view. It clears the adapter's
 * loading state so a later page switch or title tap can load again, then hides the loading view
 * and ends the spinner.
 */
package sstore;

import android.view.View;

class NewestErrorListener implements RequestErrorCallback {
	final VideoListFragment fragment;
	NewestErrorListener(VideoListFragment fragment) {
		super();
		this.fragment = fragment;
	}
	@Override
	public void onError(RequestException e) {
		android.util.Log.e(fragment.TAG, e.getMessage(), e);
		fragment.setErrorVisible(true);
		fragment.newestAdapter.finishLoading();
		fragment.newestLoading.setVisibility(View.GONE);
		if (fragment.newestRefresh.isRefreshing()) {
			fragment.newestRefresh.setRefreshing(false);
		}
	}
}
