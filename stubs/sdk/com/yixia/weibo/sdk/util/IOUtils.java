// Stand-in for the yixia VCamera SDK's stream helper (the SDK is not served).
package com.yixia.weibo.sdk.util;

import java.io.Closeable;

public final class IOUtils {

    private IOUtils() {
    }

    public static void closeSilently(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }
}
