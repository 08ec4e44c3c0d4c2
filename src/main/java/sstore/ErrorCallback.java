/*
 * Receives microphone capture failures as a numeric code and message text.
 */
package sstore;

public interface ErrorCallback {
    public void onError(int code, String msg);
}
