/*
 * Keeps each running transfer in a static set so cancelAll can reach it. download adds a Transfer
 * and starts its thread. The Transfer streams the body into the file, removes itself when done,
 * and then calls at most one of onSuccess or onFailure.
 */
package sstore;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * HTTP transfer helper: fetches a URL into a file (creating its folders) on a worker thread of its
 * own, and reports to a TransferCallback from that thread. A cancelled transfer stops quietly.
 */
public class AvatarUploader {

    private static final String TAG = "AvatarUploader";
    /**
     * Guarded by its own monitor; download, cancelAll and the end of each Transfer all lock it.
     */
    private static final Set<Transfer> transfers = new HashSet<Transfer>();

    public static void download(File file, String url, TransferCallback callback) {
        Transfer transfer = new Transfer(file, url, callback);
        synchronized (transfers) {
            transfers.add(transfer);
        }
        new Thread(transfer, TAG).start();
    }

    /** Brings the remote file (e.g. a platform avatar) into the local file, as download does. */
    public static void upload(File file, String url, TransferCallback callback) {
        download(file, url, callback);
    }

    /**
     * Flags and forgets every running transfer; each stops within one buffer read and skips its
     * final callback. Transfers started afterwards are not affected.
     */
    public static void cancelAll() {
        synchronized (transfers) {
            for (Transfer transfer : transfers) {
                transfer.canceled = true;
            }
            transfers.clear();
        }
    }

    static class Transfer implements Runnable {
        final File file;
        final String url;
        final TransferCallback callback;
        /**
         * Volatile because cancelAll sets it on another thread while the read loop checks it.
         */
        volatile boolean canceled;

        Transfer(File file, String url, TransferCallback callback) {
            this.file = file;
            this.url = url;
            this.callback = callback;
        }

        @Override
        public void run() {
            boolean done = false;
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                // Any answer other than 200 becomes an IOException, so it ends in onFailure.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
                }
                // -1 when the server sends no length, so onProgress can receive a total of -1.
                long total = conn.getContentLength();
                File dir = file.getParentFile();
                if (dir != null && !dir.isDirectory()) {
                    dir.mkdirs();
                }
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    long current = 0;
                    int n;
                    // Checks canceled before each read, so a cancel takes effect within one
                    // 8192-byte buffer; bytes already written stay in the file.
                    while (!canceled && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        current += n;
                        callback.onProgress(current, total);
                    }
                } finally {
                    out.close();
                    in.close();
                }
                // Done only after the whole body was read without a cancel; an IOException leaves
                // it false.
                done = !canceled;
            } catch (IOException e) {
                Log.e(TAG, "download failed: " + url, e);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                // In finally so a failed transfer also leaves the set, and cancelAll never flags a
                // finished one.
                synchronized (transfers) {
                    transfers.remove(this);
                }
            }
            // Checked after cleanup, so a cancel that lands after the last read still suppresses
            // both callbacks.
            if (canceled) {
                return;
            }
            if (done) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        }
    }
}
