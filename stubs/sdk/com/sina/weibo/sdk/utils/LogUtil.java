// Stand-in for the Weibo SDK's log switch (old API, not served).
package com.sina.weibo.sdk.utils;

import android.util.Log;

public class LogUtil {

    private static boolean enabled;

    public static void enableLog() {
        enabled = true;
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }
}
