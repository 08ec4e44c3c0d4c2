package sstore;

/**
 * The record countdown of PrepareView: it started, and it reached zero.
 */
public interface PrepareViewListener {

    void onPrepareViewStart();

    /**
     * Called after the count reaches zero and the view has been hidden.
     */
    void onPrepareViewOver();
}
