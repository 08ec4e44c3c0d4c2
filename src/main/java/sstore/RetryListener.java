package sstore;

/**
 * Called when the user asks to try again.
 */
public interface RetryListener {
	public void onRetry();
}
