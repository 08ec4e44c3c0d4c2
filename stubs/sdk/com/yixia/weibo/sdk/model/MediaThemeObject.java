// Stand-in for the yixia VCamera SDK's theme settings of a take (the SDK is not served): travels
// with the MediaObject, so it is Serializable.
package com.yixia.weibo.sdk.model;

import java.io.Serializable;

public class MediaThemeObject implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Mute the theme's music track. */
    public boolean mThemeMute;
    /** Mute the recorded (original) sound. */
    public boolean mOrgiMute;
}
