// Stand-in for the yixia camera demo's logger (not served): errors go to android.util.Log.
package com.yixia.camera.demo.log;

import android.util.Log;

public final class Logger {

    private static final String TAG = "VCamera";

    private Logger() {
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Throwable e) {
        Log.e(TAG, "", e);
    }
}
