/*
 * On a newest grid pull-down, records an event and requests 5 items in direction 0 (directionPrev)
 * from lastTimestamp, sending hotOffset as the total.
 */
package sstore;

class NewestPullDownListener implements PullDownListener {
	final VideoListFragment fragment;
	NewestPullDownListener(VideoListFragment fragment) {
		super();
		this.fragment = fragment;
	}
	@Override
	public void onPullDown() {
		EventTracker.addEvent(fragment.getActivity(), "main_video_discover_pulldown");
		fragment.loadNewest(5, 0, fragment.lastTimestamp, fragment.hotOffset);
	}
}
