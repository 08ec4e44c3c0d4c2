/*
 * Receives export progress percentages, completion and error codes from EngineHandler's polling.
 */
package sstore;

public interface ExportListener {
    void onFinished();
    void onProgress(int percentage);
    void onError(int errorCode);
}
