package sstore;

/**
 * Outcome of one file transfer by AvatarUploader. The calls come from the transfer's worker
 * thread; progress is (bytes done, bytes in all), the total is -1 when the server does not say.
 */
public interface TransferCallback {

    void onFailure();

    /**
     * With total -1, current alone shows progress; no percentage exists.
     */
    void onProgress(long current, long total);

    void onSuccess();
}
