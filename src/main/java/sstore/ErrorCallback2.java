package sstore;

/**
 * Receives the failure of a server call on the main thread.
 */
public interface ErrorCallback2 {

    void onError(RequestException error);
}
