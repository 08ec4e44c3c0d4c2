// Stand-in for the yixia camera demo's constants (not served): the order in which ThemeHelper lists
// the MV themes and the filters; folders not named here follow in name order.
package com.yixia.camera.demo.utils;

public final class Constants {

    /** "Empty" (no theme) comes first. */
    public static final String[] THEME_ORDER = {"Empty"};
    public static final String[] THEME_FILTER_ORDER = {"Empty"};

    private Constants() {
    }
}
