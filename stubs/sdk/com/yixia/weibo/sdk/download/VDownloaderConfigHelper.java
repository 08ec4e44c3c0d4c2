// Stand-in for the yixia VCamera SDK's downloader settings (the SDK is not served): the host app's
// package, the download provider's authority and the activity a download notification opens.
// The app sets them before it starts the downloader; the defaults name this app.
package com.yixia.weibo.sdk.download;

public final class VDownloaderConfigHelper {

    public static String PACKAGE_NAME = "com.encore.actionnow";
    public static String AUTHORITY = PACKAGE_NAME + ".downloader";
    public static Class<?> NOTIFICATION_CLASS;

    private VDownloaderConfigHelper() {
    }
}
