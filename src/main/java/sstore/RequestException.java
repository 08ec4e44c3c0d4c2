package sstore;

import com.android.volley.VolleyError;

/**
 * The failure of a server call: the network error, the HTTP error or an answer that is no JSON.
 */
public class RequestException extends VolleyError {

    /**
     * Wraps the Volley error as the cause, so its stack carries through.
     */
    public RequestException(VolleyError cause) {
        super(cause);
    }
}
