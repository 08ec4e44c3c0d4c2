// Stand-in for the yixia VCamera SDK's effect model (the SDK is not served): one MV theme
// (effectType 5) or filter (effectType 11), read from a theme folder by ThemeHelper.
package com.yixia.weibo.sdk.model;

public class VideoEffectModel {

    public static final int EFFECT_TYPE_MV = 5;
    public static final int EFFECT_TYPE_FILTER = 11;

    public static final int STATUS_LOCAL = 0;
    public static final int STATUS_ONLINE = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_DOWNLOADED = 3;

    /** The folder name; "Empty" is the no-theme entry. */
    public String effectName;
    public String effectNameChinese;
    public String effectIconPath;
    /** The theme's folder. */
    public String effectPath;
    public String musicName;
    public String musicPath;
    public String musicTitle;
    public int effectType;
    public int effectID;
    public int index;
    public int downloadProgress;
    /** One of the STATUS_ values. */
    public int status = STATUS_LOCAL;

    public boolean isMV() {
        return effectType == EFFECT_TYPE_MV;
    }

    public boolean isFilter() {
        return effectType == EFFECT_TYPE_FILTER;
    }

    public boolean isEmpty() {
        return "Empty".equals(effectName);
    }

    public boolean isLocal() {
        return status == STATUS_LOCAL;
    }

    public boolean isOnline() {
        return status == STATUS_ONLINE;
    }

    public boolean isDownloading() {
        return status == STATUS_DOWNLOADING;
    }

    public boolean isDownloaded() {
        return status == STATUS_DOWNLOADED;
    }
}
