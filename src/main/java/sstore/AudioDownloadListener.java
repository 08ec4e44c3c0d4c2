/*
 * Callbacks for one clip's mp3 fetch, keyed by clip id; errors carry one of the negative codes
 * below.
 */
package sstore;

public interface AudioDownloadListener {
    int ERROR_FAILED = -1;
    int ERROR_CANCELED = -2;
    int ERROR_CHECKSUM = -3;
    int ERROR_EMPTY_URL = -4;

    void onAudioDownloadStart(int id);

    void onAudioDownloadProgress(int id, double progress);

    void onAudioDownloadError(int id, int error);

    void onAudioDownloadSuccess(int id);
}
