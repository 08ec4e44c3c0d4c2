/*
 * When the sliding menu starts to open, logs it and stops all hot list playback.
 */
package sstore;

class MenuOpenHandler implements StateCallback {
	final VideoListFragment fragment;
	MenuOpenHandler(VideoListFragment fragment) {
		super();
		this.fragment = fragment;
	}
	@Override
	public void onState() {
		android.util.Log.d(fragment.TAG, "menu onOpen!");
		fragment.hotAdapter.stopAll();
	}
}
