/*
 * Turns the transfer callbacks of one download into AudioDownloadListener events for its id. A
 * finished transfer counts as a success only once owner.checkFile accepts the file against the
 * checksum. Otherwise the file is deleted and ERROR_CHECKSUM is reported. A failed transfer
 * reports ERROR_FAILED. With enableListener false nothing is forwarded, but the check and the
 * deletion still happen.
 */
package sstore;

import android.util.Log;

import java.io.File;

class FetchListener implements TransferCallback {
    final AudioDownloader owner;
    final boolean enableListener;
    final AudioDownloadListener listener;
    final int id;
    final String url;
    final File file;
    final String checksum;

    FetchListener(AudioDownloader owner, boolean enableListener, AudioDownloadListener listener, int id, String url, File file, String checksum) {
        this.owner = owner;
        this.enableListener = enableListener;
        this.listener = listener;
        this.id = id;
        this.url = url;
        this.file = file;
        this.checksum = checksum;
    }

    @Override
    public void onFailure() {
        Log.d(AudioDownloader.TAG, "[onFailure]");
        if (enableListener) {
            listener.onAudioDownloadError(id, AudioDownloadListener.ERROR_FAILED);
        }
    }

    @Override
    public void onProgress(long currentSize, long totalSize) {
        Log.d(AudioDownloader.TAG, String.format("[onProgress] : total=%d, current=%d, url=%s", totalSize, currentSize, url));
        if (enableListener) {
            // Fraction from 0.0 to 1.0, e.g. 512 of 2048 bytes gives 0.25; with a totalSize of 0,
            // double division yields NaN or Infinity.
            listener.onAudioDownloadProgress(id, (double) currentSize / totalSize);
        }
    }

    @Override
    public void onSuccess() {
        Log.d(AudioDownloader.TAG, "[onSuccess]");
        boolean bln = owner.checkFile(file, checksum);
        if (bln) {
            Log.d(AudioDownloader.TAG, "[onSuccess] : " + "fileMp3 下载成功");
            if (enableListener) {
                listener.onAudioDownloadSuccess(id);
            }
        } else {
            Log.d(AudioDownloader.TAG, "[onSuccess] : " + "fileMp3 md5校验失败");
            if (file.isFile()) {
                file.delete();
            }
            if (enableListener) {
                listener.onAudioDownloadError(id, AudioDownloadListener.ERROR_CHECKSUM);
            }
        }
    }
}
