/*
 * Stops all hot list playback whenever the sliding menu reports a page scroll, after logging it.
 */
package sstore;

class MenuPageScrollHandler implements LoadCallback {
	final VideoListFragment fragment;
	MenuPageScrollHandler(VideoListFragment fragment) {
		super();
		this.fragment = fragment;
	}
	@Override
	public void onLoad() {
		android.util.Log.d(fragment.TAG, "menu onPageScroll!");
		fragment.hotAdapter.stopAll();
	}
}
