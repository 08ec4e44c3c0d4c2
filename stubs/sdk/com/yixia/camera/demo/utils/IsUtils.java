// Stand-in for the yixia camera demo's comparison helper (not served).
package com.yixia.camera.demo.utils;

public final class IsUtils {

    private IsUtils() {
    }

    /** Null-safe equals: two nulls are equal. */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
