package sstore;

/**
 * Callbacks from Mp3Player. Progress is a percentage from 0 to 100.
 */
public interface RecordStateListener {

    void onStart();

    void onProgress(int progress);

    void onPause();

    void onResume();

    void onEnd();
}
