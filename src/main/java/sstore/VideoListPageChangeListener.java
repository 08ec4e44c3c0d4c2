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
	public void onPageScrollStateChanged(int arg0) {
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	@Override
	public void onPageSelected(int arg0) {
		// Swiping between pages updates the tab index and the title selection.
		fragment.currentTab = arg0;
		fragment.titleBar.setMenuSelect(arg0);
        if (arg0 == 0) {
        	((MainScreenActivity) fragment.getActivity()).getSlidingMenu().setSlidingEnabled(true);
        } else {
        	((MainScreenActivity) fragment.getActivity()).getSlidingMenu().setSlidingEnabled(false);
        	fragment.hotAdapter.stopAll();
        	// The same lazy first load as a tab tap; the loading check avoids a second request.
        	if (fragment.newestAdapter.isEmpty() && !fragment.newestAdapter.isLoading()) {
        		fragment.newestAdapter.startLoading();
        		fragment.newestLoading.setVisibility(View.VISIBLE);
        		fragment.reloadHotAndNextNewest();
        	}
        }
	}
}
