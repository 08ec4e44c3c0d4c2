package sstore;

/**
 * Receives the failure of a server call on the main thread.
 */
public interface RequestErrorCallback {

    /**
     * error wraps the Volley error that made the call fail.
     */
    void onError(RequestException error);
}
