/*
 * Error callback for social update requests; it ignores every failure, so the screen stays as it
 * was.
 */
package sstore;

class EmptyErrorListener implements RequestErrorCallback {
	final VideoListFragment fragment;
	EmptyErrorListener(VideoListFragment fragment) {
		super();
		this.fragment = fragment;
	}
	@Override
	public void onError(RequestException e) {		
	}
}
