package sstore;

/**
 * Progress of FramePlayView through its frames, 0..1. Called on the play thread.
 */
public interface PlayProgressListener {

    /**
     * Runs off the main thread, so post to the main thread before touching views.
     */
    void onProgress(double progress);
}
