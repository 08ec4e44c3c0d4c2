/*
 * Receives playback events: start, elapsed-time progress, natural end, cancellation, and failure
 * to start.
 */
package sstore;

public interface PlayerCallback {
    public void onAudioStart();
    public void onAudioProgress(long playedMillis);
    public void onAudioEnd();
    public void onAudioCancel();

    public void onAudioPlayError(Throwable exception);
}
