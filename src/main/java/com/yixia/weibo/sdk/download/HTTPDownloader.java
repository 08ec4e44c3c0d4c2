/*
 * Downloads one URL over HTTP into a local file, resuming from a position kept in a DownloadStatus
 * for that path and reporting through numeric info and error callbacks. start() reports 100 and
 * calls download() on the caller's thread. download() resolves the final URL with getRealURL,
 * requests the remaining byte range and streams it into a RandomAccessFile, saving the position
 * after each read. A network failure makes download() call itself from the bytes reached, with one
 * fewer retry. Interrupting the thread ends the download with -203.
 */
package com.yixia.weibo.sdk.download;

import com.yixia.weibo.sdk.util.IOUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import sstore.DownloadStatus;
import sstore.RealUrlInfo;

public class HTTPDownloader extends VideoDownloader {

    /** 连接超时时间 */
    private static final int TIME_OUT_CONN = 10 * 1000;

    /** 读取超时时间 */
    private static final int TIME_OUT_READ = 10 * 1000;

    /** 最大重试轮询 */
    private static final int RETRY_COUNT = 8192;

    private String mUrl;
    private String mPath;

    private OnInfoListener mOnInfoListener;
    private OnErrorListener mOnErrorListener;
    private DownloadStatus mStatus;

    protected static HTTPDownloader newInstance(String url, String outputPath, OnInfoListener onInfo, OnErrorListener onError) {
        return new HTTPDownloader(url, outputPath, onInfo, onError);
    }

    private HTTPDownloader(String url, String path, OnInfoListener onInfo, OnErrorListener onError) {
        mUrl = url;
        mPath = path;
        mOnInfoListener = onInfo;
        mOnErrorListener = onError;

        // start() resumes at this status's stored position, so a path with saved progress
        // continues rather than starting over.
        mStatus = DownloadStatus.create(mPath);
    }

    @Override
    public void start() {
        onInfo(100, 0);
        download(mStatus.getPosition(), RETRY_COUNT);
    }

    private RealUrlInfo getRealURL(String sourceURL) throws IOException {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            URL url = new URL(sourceURL);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(TIME_OUT_CONN);
            conn.setReadTimeout(TIME_OUT_READ);
            // Redirects are followed, so the URL and length are those of the final response.
            conn.setInstanceFollowRedirects(true);

            conn.connect();

            // The response is fetched before getURL and getContentLength are read, so both
            // describe the response reached after redirects.
            conn.getInputStream();

            return new RealUrlInfo(conn.getURL(), conn.getContentLength());
        } finally {
            if (null != conn) {
                conn.disconnect();
            }
            IOUtils.closeSilently(in);
        }
    }

    private void download(long startPosition, int retryCount) {
        if (retryCount <= 0) {
            onError(-201, 0);
            return;
        }
        RealUrlInfo info = null;
        try {
            info = getRealURL(mUrl);
        } catch (Exception e) {
            // A failure to resolve the URL is not retried: it ends with -203 if the thread was
            // interrupted, otherwise with -202.
            if (Thread.currentThread().isInterrupted()) {
                onError(-203, 0);
                return;
            } else {
                onError(-202, 0);
                return;
            }
        }
        URLConnection conn = null;
        InputStream in = null;
        RandomAccessFile raf = null;
        long currentBytes = startPosition;
        long totalBytes = startPosition;
        try {
            // Position 2000 with content length 2000 reports 103 without a request; an unknown
            // length (-1) never takes this branch.
            if (info.contentLength > 0 && currentBytes >= info.contentLength) {
                onInfo(103, 0);
                return;
            }
            conn = info.url.openConnection();
            conn.setConnectTimeout(TIME_OUT_CONN);
            conn.setReadTimeout(TIME_OUT_READ);

            if (currentBytes > 0) {
                // If-Range makes the server send the whole body instead of the range when the
                // stored validator no longer matches. A full body is then written from the start
                // of the file.
                if (null != mStatus.getEtag()) {
                    conn.setRequestProperty("If-Range", mStatus.getEtag());
                }
                conn.setRequestProperty("Range", "bytes=" + currentBytes + "-");
            }

            in = new BufferedInputStream(conn.getInputStream());

            totalBytes = conn.getContentLength();
            String expectETag = conn.getHeaderField("Last-Modified");
            String etag = conn.getHeaderField("ETag");
            mStatus.setValidators(expectETag, etag);

            raf = new RandomAccessFile(mPath, "rw");

            // A 200 reply to a resumed request carries the full body, so the file is truncated and
            // counting restarts at 0; otherwise, e.g. a 206 after 4096 stored bytes, writing
            // continues at offset 4096.
            if (startPosition > 0 && conn instanceof HttpURLConnection
                    && ((HttpURLConnection) conn).getResponseCode() == HttpURLConnection.HTTP_OK) {
                currentBytes = 0;
                raf.setLength(0);
            } else if (startPosition > 0) {
                raf.seek(startPosition);
            }

            int len = 0;
            int speedLen = 0;
            byte[] buf = new byte[8192];
            int statisPercent = 0;
            long statisTime = System.currentTimeMillis();
            long statisCurrentTime;
            while ((!Thread.currentThread().isInterrupted()) && (len = in.read(buf)) != -1) {
                currentBytes = currentBytes + len;
                // Saving the position on each read lets a retry or a later start() resume from
                // here.
                mStatus.setPosition(currentBytes);

                speedLen += len;

                //每12个sample统计一次当前进度和下载速度
                if (statisPercent++ > 10) {
                    statisCurrentTime = System.currentTimeMillis();
                    long delta = statisCurrentTime - statisTime;
                    if (delta > 0) {
                        // speedLen and statisTime are never reset, so this is bytes per second
                        // averaged over the whole loop: 600000 bytes in 2000 ms gives 300000.
                        int speedKBPS = (int) (speedLen * 1000.0 / delta);
                        onInfo(102, speedKBPS);
                    }
                    if (totalBytes > 0) {
                        // Uses this response's Content-Length, e.g. 500 of 2000 bytes gives 25;
                        // skipped when the length is unknown.
                        onInfo(101, (int) (currentBytes * 100L / totalBytes));
                    }

                    statisPercent = 0;
                }
                raf.write(buf, 0, len);
            }
            if (Thread.currentThread().isInterrupted()) {
                // 用户【暂停】下载。不重试
                onError(-203, 0);
            } else {
                // 正常结束
                onInfo(103, 0);
            }
        } catch (Exception e) {
            if (Thread.currentThread().isInterrupted()) {
                onError(-203, 0);
            } else if (NetworkException.isNetworkException(e)) {
                // 网络异常切换、下载重试
                download(currentBytes, retryCount - 1);
            } else {
                // 未知异常
                onError(-202, 0);
            }
            e.printStackTrace();
        } finally {
            IOUtils.closeSilently(raf);
            IOUtils.closeSilently(in);
        }
    }

    /**
     * onInfo and onError drop the event when no listener was given.
     */
    private void onInfo(int what, int extra) {
        if (null != mOnInfoListener) {
            mOnInfoListener.onInfo(what, extra);
        }
    }

    private void onError(int what, int extra) {
        if (null != mOnErrorListener) {
            mOnErrorListener.onError(what, extra);
        }
    }

}
