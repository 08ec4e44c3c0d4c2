// Stand-in for the yixia VCamera SDK's string helpers (the SDK is not served): the three checks its callers use.
package com.yixia.weibo.sdk.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** Null-safe trim: null gives "". */
    public static String trim(String s) {
        return s == null ? "" : s.trim();
    }
}
