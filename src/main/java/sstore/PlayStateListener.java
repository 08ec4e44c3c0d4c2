/*
 * Single callback AudioPlayer posts whenever what should be shown may have changed.
 */
package sstore;

public interface PlayStateListener {
    void onStateChanged();
}
