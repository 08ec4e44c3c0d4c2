// Stand-in for the yixia VCamera SDK's downloader base (the SDK is not served): what the theme
// downloaders (HLSDownloader, HTTPDownloader) extend, with the listeners they report to.
package com.yixia.weibo.sdk.download;

public abstract class VideoDownloader {

    /** Info codes: 100 started, 101 progress, 102 speed, 103 done. */
    public interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    /** Error codes: -201 retries used up, -202 other failure, -203 interrupted. */
    public interface OnErrorListener {
        void onError(int what, int extra);
    }

    /** Runs the download on the calling thread. */
    public abstract void start();
}
