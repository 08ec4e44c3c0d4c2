/*
 * On a hot list pull-down, stops hot playback, records a tracking event and reloads the hot list
 * with forceRefresh set to true.
 */
package sstore;

class HotPullDownListener implements PullDownListener {
	final VideoListFragment fragment;
	HotPullDownListener(VideoListFragment fragment) {
		super();
		this.fragment = fragment;
	}
	@Override
	public void onPullDown() {
		fragment.hotAdapter.stopAll();
		EventTracker.addEvent(fragment.getActivity(), "main_video_hot_pulldown");
		fragment.loadHot(true);
	}
}
