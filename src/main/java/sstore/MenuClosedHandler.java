package sstore;

import com.braratec.action.ui.main.MainScreenActivity;

/**
 * Registered as the sliding menu's closed listener (its log line says onOpened).
 */
class MenuClosedHandler implements CloseCallback {
	final VideoListFragment fragment;
	MenuClosedHandler(VideoListFragment fragment) {
		super();
		this.fragment = fragment;
	}
	@Override
	public void onClose() {
		android.util.Log.d(fragment.TAG, "menu onOpened!");
		// On the newest page (index 1) menu sliding stays disabled, matching VideoListPageChangeListener.
		if (fragment.listPager.getCurrentItem() == 1 && !fragment.audioSelected) {
			((MainScreenActivity) fragment.getActivity()).getSlidingMenu().setSlidingEnabled(false);
		}		
	}
}
