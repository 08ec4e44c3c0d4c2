package sstore;

/**
 * Playback lifecycle callbacks, with progress in milliseconds.
 */
public interface PlayerCallback {
    public void onStart();
    public void onProgress(long playedMillis);
    public void onFinish();
    public void onStop();

    public void onException(Throwable exception);
}
