/*
 * Reacts to pager page changes: records the tab, highlights it in the title bar, and lets the
 * sliding menu slide only on the hot page (0). Leaving the hot page stops its playback.
 */
package sstore;

import android.support.v4.view.ViewPager;

import android.view.View;

import com.braratec.action.ui.main.MainScreenActivity;

class VideoListPageChangeListener implements ViewPager.OnPageChangeListener {
	final VideoListFragment fragment;
	VideoListPageChangeListener(VideoListFragment fragment) {
		super();
		this.fragment = fragment;
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	@Override
	public void onPageSelected(int position) {
		fragment.currentTab = position;
		fragment.titleBar.setMenuSelect(position);
        if (position == 0) {
        	((MainScreenActivity) fragment.getActivity()).getSlidingMenu().setSlidingEnabled(true);
        } else {
        	((MainScreenActivity) fragment.getActivity()).getSlidingMenu().setSlidingEnabled(false);
        	fragment.hotAdapter.stopAll();
        	// Loads only when the newest page has no items and its adapter reports no load in
        	// progress; it then marks a load as started and shows the loading view before
        	// requesting.
        	if (fragment.newestAdapter.isEmpty() && !fragment.newestAdapter.isLoading()) {
        		fragment.newestAdapter.startLoading();
        		fragment.newestLoading.setVisibility(View.VISIBLE);
        		fragment.reloadHotAndNextNewest();
        	}
        }
	}
}
