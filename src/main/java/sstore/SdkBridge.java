/*
 * Starts and stops SessionManager for callers that use StateListener, wrapping the listener in
 * ListenerAdapter so numeric session events arrive as onToggled and onCompleted calls.
 */
package sstore;

import android.content.Context;

public class SdkBridge {
    public static void stopSession(final Context context) {
        SessionManager.setAutoMode(false);
        SessionManager.stop(context);
    }

    public static void startSession(final Context context, final StateListener listener) {
        SessionManager.setStrictMode(false);
        SessionManager.setListener(new ListenerAdapter(listener));
        SessionManager.start(context);
    }
}
