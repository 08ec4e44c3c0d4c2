package sstore;

import android.util.Log;

import java.io.File;

/**
 * Carries one download's context. Whether to notify was fixed when the fetch began.
 */
class FetchListener implements TransferCallback {
    final AudioFetcher outer;
    final boolean enableListener;
    final FetchCallback listener;
    final int id;
    final String url;
    final File file;
    final String checksum;

    FetchListener(AudioFetcher outer, boolean enableListener, FetchCallback listener, int id, String url, File file, String checksum) {
        this.outer = outer;
        this.enableListener = enableListener;
        this.listener = listener;
        this.id = id;
        this.url = url;
        this.file = file;
        this.checksum = checksum;
    }

    @Override
    public void onFailure() {
        Log.d(AudioFetcher.TAG, "[onFailure]");
        if (enableListener) {
            listener.onDownloadError(id, FetchCallback.ERROR_FAILED);
        }
    }

    @Override
    public void onProgress(long totalSize, long currentSize) {
        Log.d(AudioFetcher.TAG, String.format("[onProgress] : total=%d, current=%d, url=%s", totalSize, currentSize, url));
        if (enableListener) {
            // Reports a fraction from 0 to 1, not a percentage. For example, 512 of 2048 bytes
            // gives 0.25.
            listener.onDownloadProgress(id, (double) currentSize / totalSize);
        }
    }

    @Override
    public void onSuccess() {
        Log.d(AudioFetcher.TAG, "[onSuccess]");
        // A finished transfer counts only if its MD5 matches. A mismatched file is deleted, so the
        // next fetch downloads again.
        boolean bln = outer.checkFile(file, checksum);
        if (bln) {
            Log.d(AudioFetcher.TAG, "[onSuccess] : " + "fileMp3 下载成功");
            if (enableListener) {
                listener.onDownloadSuccess(id);
            }
        } else {
            Log.d(AudioFetcher.TAG, "[onSuccess] : " + "fileMp3 md5校验失败");
            if (file.isFile()) {
                file.delete();
            }
            if (enableListener) {
                listener.onDownloadError(id, FetchCallback.ERROR_CHECKSUM);
            }
        }
    }
}
