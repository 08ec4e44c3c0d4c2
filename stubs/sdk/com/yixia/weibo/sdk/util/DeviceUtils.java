// Stand-in for the yixia VCamera SDK's device checks (the SDK is not served).
package com.yixia.weibo.sdk.util;

import android.os.Build;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /** The Lenovo S820e reports a preview size that differs from the one asked for. */
    public static boolean isLenovoS820e() {
        return "Lenovo S820e".equalsIgnoreCase(Build.MODEL);
    }
}
