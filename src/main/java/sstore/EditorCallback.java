package sstore;

/**
 * Play-state callbacks of the preview engine (VideoProcessEngine.ndkNotify): the play position,
 * the buffer running empty or full, and the end of the clip.
 */
public interface EditorCallback {
    void onProgress(int progress);

    void onBufferEmpty();

    void onBufferFull();

    void onPlayFinished();
}
