// Stand-in for the yixia VCamera SDK's entry point (the SDK is not served): holds the video cache
// folder where takes, their parts and exports are written. The path always ends in "/" (callers
// append a key to it). The app sets it at start (initialize or setVideoCachePath); unset, it is
// <external cache>/VCamera/ once initialize has seen a Context, else <external storage>/VCamera/.
package com.yixia.weibo.sdk;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class VCamera {

    private static String sVideoCachePath;

    private VCamera() {
    }

    /** Picks the default cache folder from the app's (external) cache unless one is set already. */
    public static void initialize(Context context) {
        if (sVideoCachePath == null) {
            File base = context.getExternalCacheDir();
            if (base == null) {
                base = context.getCacheDir();
            }
            setVideoCachePath(new File(base, "VCamera").getPath());
        }
    }

    public static void setVideoCachePath(String path) {
        sVideoCachePath = path.endsWith("/") ? path : path + "/";
        new File(sVideoCachePath).mkdirs();
    }

    public static String getVideoCachePath() {
        if (sVideoCachePath == null) {
            setVideoCachePath(new File(Environment.getExternalStorageDirectory(), "VCamera").getPath());
        }
        return sVideoCachePath;
    }
}
