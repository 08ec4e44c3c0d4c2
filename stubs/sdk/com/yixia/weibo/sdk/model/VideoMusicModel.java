// Stand-in for the yixia VCamera SDK's theme-music model (the SDK is not served). Its id is the
// music name's hashCode, the rule the app's engine uses to find it again.
package com.yixia.weibo.sdk.model;

import java.io.File;

public class VideoMusicModel extends VideoEffectModel {

    /** The id of "no music". */
    public static final int EFFECT_ID_NONE_MUSIC = 0;

    public VideoMusicModel() {
        effectID = EFFECT_ID_NONE_MUSIC;
    }

    /** The music of a theme: <themeFolder>/<themeName>.mp3, titled with the display name. */
    public VideoMusicModel(POThemeSingle single, boolean local) {
        effectName = single.themeName;
        effectNameChinese = single.themeDisplayName;
        effectType = single.themeType;
        effectPath = single.themeFolder;
        musicName = single.themeName;
        musicTitle = single.themeDisplayName;
        if (single.themeFolder != null && single.themeName != null) {
            musicPath = new File(single.themeFolder, single.themeName + ".mp3").getPath();
        }
        effectID = musicName != null ? musicName.hashCode() : EFFECT_ID_NONE_MUSIC;
        status = local ? STATUS_LOCAL : STATUS_ONLINE;
    }
}
