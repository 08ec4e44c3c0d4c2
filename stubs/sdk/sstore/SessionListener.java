// Stand-in for the update SDK's listener, under the name SdkBridge/ListenerAdapter use (not served).
package sstore;

public interface SessionListener {
    void onSessionEvent(int event, SessionEvent sessionEvent);
}
