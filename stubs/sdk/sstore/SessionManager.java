// Stand-in for the update SDK that SdkBridge calls under renamed names (not served): a check answers "no update" (event 1) to the listener on the main looper, or fails (event 3) with no network connection, as a check that can't reach its server.
package sstore;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class SessionManager {

    /** Event codes given to SessionListener.onSessionEvent. */
    public static final int EVENT_UPDATE = 0;
    public static final int EVENT_NO_UPDATE = 1;
    public static final int EVENT_FAILED = 3;

    private static SessionListener listener;
    private static boolean autoMode = true;
    private static boolean strictMode = true;
    /** Raised by stop: answers of earlier checks are dropped. */
    private static int generation;

    public static void setAutoMode(boolean auto) {
        autoMode = auto;
    }

    public static void setStrictMode(boolean strict) {
        strictMode = strict;
    }

    public static void setListener(SessionListener sessionListener) {
        listener = sessionListener;
    }

    /** Checks for an update; this build is always the newest, and offline the check fails. */
    public static synchronized void start(Context context) {
        final SessionListener target = listener;
        final int checkGeneration = generation;
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        final int event = network != null && network.isConnected() ? EVENT_NO_UPDATE : EVENT_FAILED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null && checkGeneration == generation) {
                    target.onSessionEvent(event, null);
                }
            }
        });
    }

    /** Drops the answers of checks not yet delivered. */
    public static synchronized void stop(Context context) {
        generation++;
    }
}
