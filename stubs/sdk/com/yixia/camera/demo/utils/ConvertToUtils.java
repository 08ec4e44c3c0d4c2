// Stand-in for the yixia camera demo's conversion helper (not served).
package com.yixia.camera.demo.utils;

import android.content.Context;

public final class ConvertToUtils {

    private ConvertToUtils() {
    }

    public static int dipToPX(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Null-safe toString: null gives "". */
    public static String toString(Object o) {
        return o == null ? "" : o.toString();
    }
}
