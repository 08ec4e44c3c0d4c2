/*
 * Per-id item callbacks: percentage progress, and onStop when playback ends or switches.
 */
package sstore;

public interface PlayerState {

    void onProgress(int progress);

    void onStop();
}
