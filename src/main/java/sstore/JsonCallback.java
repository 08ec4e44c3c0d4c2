package sstore;

import com.android.volley.Response;

/**
 * Receives the JSON answer of a server call on the main thread.
 */
public interface JsonCallback<T> extends Response.Listener<T> {
}
