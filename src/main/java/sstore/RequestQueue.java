/*
 * Extends Volley's request queue with a single-request cancel that ignores null and a cancel of
 * every pending request.
 */
package sstore;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;

/**
 * The queue the server calls and image loads run through.
 */
public class RequestQueue extends com.android.volley.RequestQueue {

    public RequestQueue(Cache cache, Network network) {
        super(cache, network);
    }

    public void cancel(Request<?> request) {
        if (request != null) {
            request.cancel();
        }
    }

    public void cancelAll() {
        // The filter accepts every request, so each request in the queue is marked cancelled.
        cancelAll(new RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }
}
