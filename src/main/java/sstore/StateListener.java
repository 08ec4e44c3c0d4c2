/*
 * Callback for session state: onToggled reports a start or stop, and onCompleted reports
 * completion.
 */
package sstore;

public interface StateListener {
    void onCompleted();
    void onToggled(boolean isStarted);
}
