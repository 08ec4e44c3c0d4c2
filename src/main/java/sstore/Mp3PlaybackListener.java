/*
 * Playback events that Mp3Player reports, with progress as a 0–100 percentage; AudioPlayer
 * implements it.
 */
package sstore;

public interface Mp3PlaybackListener {

    void onStart();

    void onProgress(int progress);

    void onPause();

    void onResume();

    void onEnd();
}
