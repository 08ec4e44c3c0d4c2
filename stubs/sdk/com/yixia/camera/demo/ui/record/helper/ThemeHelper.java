// Stand-in for the yixia camera demo's theme helper (not served). It reads the theme folder that
// the app unpacks from its assets:
//   <themeDir>/MusicVideoAssets/<name>/   one folder per MV theme (effectType 5)
//   <themeDir>/FilterAssets/<name>/       one folder per filter (effectType 11)
//   <themeDir>/Common/                    shared material
// A theme folder may hold <name>.png (icon), <name>.mp3 (its music) and <name>.json
// ({"title": shown name, "musicTitle": music's shown name}). "Empty" is the no-theme entry.
package com.yixia.camera.demo.ui.record.helper;

import android.content.Context;

import com.yixia.camera.demo.utils.ResourceUtils;
import com.yixia.camera.demo.utils.ZipUtils;
import com.yixia.weibo.sdk.model.POThemeSingle;
import com.yixia.weibo.sdk.model.VideoEffectModel;
import com.yixia.weibo.sdk.model.VideoMusicModel;
import com.yixia.weibo.sdk.util.FileUtils;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ThemeHelper {

    private static final String MV_FOLDER = "MusicVideoAssets";
    private static final String FILTER_FOLDER = "FilterAssets";
    private static final String[] BUNDLED = {"Common", FILTER_FOLDER, MV_FOLDER};

    private ThemeHelper() {
    }

    /**
     * Unpacks each bundled <folder>.zip asset whose folder is not in themeDir yet, and returns the
     * MV theme folder, or null when there is none.
     */
    public static File prepareTheme(Context context, File themeDir) {
        themeDir.mkdirs();
        for (String name : BUNDLED) {
            if (new File(themeDir, name).isDirectory()) {
                continue;
            }
            File zip = new File(themeDir, name + ".zip");
            if (ResourceUtils.copyToSdcard(context, name + ".zip", zip.getPath())) {
                try {
                    ZipUtils.UnZipFolder(zip.getPath(), themeDir.getPath());
                } catch (Exception ignored) {
                }
                zip.delete();
            }
        }
        File mv = new File(themeDir, MV_FOLDER);
        return mv.isDirectory() ? mv : null;
    }

    /** The themes of <themeDir>/<folder>, in the given order; ids count from 1 in that order. */
    public static List<VideoEffectModel> getVideoEffectModel(Context context, File themeDir, String folder,
            String[] order) {
        List<VideoEffectModel> models = new ArrayList<VideoEffectModel>();
        List<File> dirs = themeFolders(new File(themeDir, folder), order);
        for (int i = 0; i < dirs.size(); i++) {
            File dir = dirs.get(i);
            String name = dir.getName();
            JSONObject config = readConfig(dir);
            VideoEffectModel model = new VideoEffectModel();
            model.effectName = name;
            model.effectNameChinese = config.optString("title", name);
            model.effectPath = dir.getPath();
            model.effectType = FILTER_FOLDER.equals(folder) ? VideoEffectModel.EFFECT_TYPE_FILTER
                    : VideoEffectModel.EFFECT_TYPE_MV;
            model.effectID = i + 1;
            model.index = i;
            File icon = new File(dir, name + ".png");
            model.effectIconPath = icon.isFile() ? icon.getPath() : null;
            File music = new File(dir, name + ".mp3");
            if (music.isFile()) {
                model.musicName = name;
                model.musicPath = music.getPath();
                model.musicTitle = config.optString("musicTitle", model.effectNameChinese);
            }
            models.add(model);
        }
        return models;
    }

    /** The MV themes that carry music, as theme-music records. */
    public static ArrayList<POThemeSingle> getMVMusic(Context context, File themeDir) {
        ArrayList<POThemeSingle> list = new ArrayList<POThemeSingle>();
        for (File dir : themeFolders(new File(themeDir, MV_FOLDER), null)) {
            if (new File(dir, dir.getName() + ".mp3").isFile()) {
                list.add(toThemeSingle(dir));
            }
        }
        return list;
    }

    /** The music of one (downloaded) theme folder. */
    public static VideoMusicModel loadVideoMusicModelJson(File themeDir, File dir) {
        return new VideoMusicModel(toThemeSingle(dir), true);
    }

    private static POThemeSingle toThemeSingle(File dir) {
        JSONObject config = readConfig(dir);
        POThemeSingle single = new POThemeSingle();
        single.themeName = dir.getName();
        single.themeDisplayName = config.optString("musicTitle", config.optString("title", dir.getName()));
        single.themeFolder = dir.getPath();
        single.themeType = POThemeSingle.THEME_TYPE_MUSIC;
        return single;
    }

    private static List<File> themeFolders(File parent, String[] order) {
        List<File> dirs = new ArrayList<File>();
        File[] children = parent.listFiles();
        if (children == null) {
            return dirs;
        }
        Arrays.sort(children);
        List<String> first = order == null ? new ArrayList<String>() : Arrays.asList(order);
        for (String name : first) {
            File dir = new File(parent, name);
            if (dir.isDirectory()) {
                dirs.add(dir);
            }
        }
        for (File child : children) {
            if (child.isDirectory() && !first.contains(child.getName())) {
                dirs.add(child);
            }
        }
        return dirs;
    }

    private static JSONObject readConfig(File dir) {
        StringBuilder text = FileUtils.readFile(new File(dir, dir.getName() + ".json"));
        if (text != null) {
            try {
                return new JSONObject(text.toString());
            } catch (Exception ignored) {
            }
        }
        return new JSONObject();
    }
}
