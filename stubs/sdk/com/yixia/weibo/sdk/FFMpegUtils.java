// Stand-in for the yixia VCamera SDK's ffmpeg helper (the SDK is not served): the log options the
// recorder puts into the commands it hands to UtilityAdapter.FFmpegRun.
package com.yixia.weibo.sdk;

public final class FFMpegUtils {

    private FFMpegUtils() {
    }

    /** ffmpeg's log options, e.g. "-loglevel error". */
    public static String getLogCommand() {
        return "-loglevel error";
    }
}
