package sstore;

import android.content.Context;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * Makes a started request queue with its cache in the app's cache folder.
 */
public class RequestQueueFactory {

    public static RequestQueue create(Context context) {
        // Responses are cached in a "volley" folder under the app's cache dir.
        File cacheDir = new File(context.getCacheDir(), "volley");
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
        // Started here, so callers can add requests at once.
        queue.start();
        return queue;
    }
}
