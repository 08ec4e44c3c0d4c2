// Stand-in for the yixia VCamera SDK's theme record (the SDK is not served): one theme of the
// theme store or of the download table.
package com.yixia.weibo.sdk.model;

import org.json.JSONObject;

public class POThemeSingle {

    /** themeType of theme music. */
    public static final int THEME_TYPE_MUSIC = 3;
    /** status of a download in progress. */
    public static final int STATUS_DOWNLOADING = 4;

    public long _id;
    public String themeName;
    public String themeDisplayName;
    public String themeDownloadUrl;
    /** The local zip (or file) of the theme. */
    public String themeUrl;
    /** Where the theme is unpacked. */
    public String themeFolder;
    public String category;
    public String categoryBackup;
    public String fileExt;
    public int themeType;
    public int status;
    public int percent;

    public POThemeSingle() {
    }

    /** One item of a theme-store answer: {id, name, title, url, category, ext}. */
    public POThemeSingle(JSONObject item, int themeType) {
        this.themeType = themeType;
        _id = item.optLong("id");
        themeName = item.optString("name");
        themeDisplayName = item.optString("title", themeName);
        themeDownloadUrl = item.optString("url");
        category = item.optString("category");
        fileExt = item.optString("ext");
    }

    public boolean isDownloadingMusic() {
        return themeType == THEME_TYPE_MUSIC && status == STATUS_DOWNLOADING;
    }
}
