package sstore;

/**
 * Called after every load of the hot list.
 */
public interface HotListLoadedListener {
	/**
	 * Carries no result or error. It only signals that a load finished.
	 */
	public void onHotListLoaded();
}
