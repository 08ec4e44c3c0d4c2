/*
 * Keeps each user's list of draft videos as JSON on external storage and deletes draft files and
 * video cache folders on request. Each user's directory is the draft root plus the user id. It
 * holds a file named JSON whose object has a draft_info array of LocalVideo entries serialized
 * with Gson. saveDraft and removeDrafts both load the whole list, change it in memory and rewrite
 * the whole file through toJson and writeJson. Missing, empty or unparsable files are read as an
 * empty list.
 */
package sstore;

import com.google.gson.Gson;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.yixia.weibo.sdk.VCamera;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishManager {

    private final String name = "DraftManager";
    private final boolean debug = true;
    private static PublishManager instance;
    private static Context context;
    /**
     * Ends with a slash, so getPath only concatenates, e.g. user id "42" gives <external
     * storage>/ActionShow/draft/42.
     */
    private final String rootDir = Environment.getExternalStorageDirectory() + "/ActionShow/draft/";
    /**
     * Used as the file name inside each user's directory, not as an extension.
     */
    private final String jsonFormat = "JSON";

    public PublishManager() {
    }

    /**
     * Synchronized so the shared instance is created once even with concurrent callers; the public
     * constructor can still make separate ones.
     */
    public static synchronized PublishManager getInstance() {
        if (instance == null) {
            instance = new PublishManager();
        }
        return instance;
    }

    // 创建目录
    public void createDir(String rootDir) {
        // The argument is a subfolder name appended to the draft root, not a full path; the result
        // of mkdirs is not checked.
        File file = new File(getPath(rootDir));
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();//创建文件夹
        }
    }

    // 获取路径
    public String getPath(String rootDir) {
        return this.rootDir + rootDir;
    }

    private String getJsonPath(String rootDir) {
        // Expects the full directory from getPath and appends "/JSON".
        return rootDir + "/" + jsonFormat;
    }

    /**
     * Single-path form of removeDrafts; rootDir here is the user's subfolder name, the same value
     * loadDrafts takes as userId.
     */
    public void removeById(String videoPath, String rootDir, boolean isDeleteFile) {
        ArrayList<String> existList = new ArrayList<String>();
        existList.add(videoPath);
        removeDrafts(existList, rootDir, isDeleteFile);
    }

    // 删除video for id
    public void removeDrafts(ArrayList<String> videoPaths, String rootDir, boolean isDeleteFile) {
        // For each requested path, only the first stored draft with that path is removed because
        // of the break, e.g. stored [a, b, a] minus [a] leaves [b, a]; paths with no match are
        // ignored.
        ArrayList<LocalVideo> drafts = new ArrayList<LocalVideo>();
        ArrayList<LocalVideo> videos = loadDrafts(rootDir);
        for (int i = 0; i < videoPaths.size(); i++) {

            Iterator<LocalVideo> draftsIterator = videos.iterator();
            while (draftsIterator.hasNext()) {
                LocalVideo localVideo = draftsIterator.next();
                if (videoPaths.get(i).equals(localVideo.getVideoPath())) {
                    draftsIterator.remove();
                    drafts.add(localVideo);
                    break;
                }
            }
        }
        // Same user directory that loadDrafts read from, so the rewritten list replaces the one
        // just loaded.
        String path = getPath(rootDir);
        // 保存操作后的草稿列表至Json文件
        writeJson(toJson(videos), path);
        // The list has already been rewritten, even when nothing matched; files are deleted only
        // after that, and only for drafts that were actually removed.
        if (isDeleteFile) {
            for (LocalVideo draft : drafts) {
                String draftPath = draft.getVideoPath();
                String snapPath = draft.getVideoSnapPath();
                File draftFile = new File(draftPath);
                File draftSnapFile = new File(snapPath);
                if (draftFile.exists()) {
                    // Both the video path and its snapshot path are removed with
                    // AppFileUtils.deleteRecursive when they exist.
                    AppFileUtils.deleteRecursive(draftFile);
                }
                if (draftSnapFile.exists()) {
                    AppFileUtils.deleteRecursive(draftSnapFile);
                }
            }
        }
    }

    public void clearCache() {
        // Only subdirectories of the VCamera cache path are deleted; plain files directly inside
        // it are kept.
        File videoCacheDir = new File(VCamera.getVideoCachePath());
        if (videoCacheDir != null && videoCacheDir.exists() && videoCacheDir.isDirectory()) {
            File[] children = null;
            try {
                children = videoCacheDir.listFiles();
            } catch (NullPointerException ex) {
            }
            if (children != null && children.length > 0) {
                for (File file : videoCacheDir.listFiles()) {
                    if (file.exists() && file.isDirectory()) {
                        AppFileUtils.deleteRecursive(file);
                    }
                }
            }
        }
    }

    // 添加草稿箱记录
    public void saveDraft(LocalVideo localVideo) {
        // Drafts that are null or have no video path are ignored without touching the file.
        if (localVideo == null || TextUtils.isEmpty(localVideo.getVideoPath())) {
            return;
        }
        // The directory comes from the draft's own user id.
        String path = getPath(String.valueOf(localVideo.getUserId()));
        JSONObject object = readJson(getJsonPath(path));
        ArrayList<LocalVideo> videos = new ArrayList<LocalVideo>();
        if (object != null) {
            videos.addAll(fromJson(object));
        }
        for (LocalVideo local : videos) {
            // Video paths are compared to remove duplicates; if the path is already stored, the
            // method returns before rewriting the file.
            if (local != null && !TextUtils.isEmpty(local.getVideoPath()) && localVideo.getVideoPath().equals(local.getVideoPath())) {
                Log.i(name, "the info has in list!");
                return;
            }
        }
        videos.add(localVideo);
        writeJson(toJson(videos), path);
    }

    // 加载记录
    public ArrayList<LocalVideo> loadDrafts(String userId) {
        // A missing file makes readJson return null, so fromJson's isNull call throws; the catch
        // there turns that into an empty list.
        return fromJson(readJson(getJsonPath(getPath(userId))));
    }

    // 格式化为Json
    private String toJson(ArrayList<LocalVideo> localVideos) {
        // On a JSONException the result is "", which writeJson saves as an empty file that later
        // reads back as an empty list.
        String jsonString = "";
        try {
            JSONObject object = new JSONObject();
            JSONArray array = new JSONArray();
            Gson gson = new Gson();
            int size = localVideos.size();
            for (int i = 0; i < size; i++) {
                // Each LocalVideo goes from Gson to a string to a JSONObject so it can be put in
                // the org.json array.
                String json = gson.toJson(localVideos.get(i));
                array.put(new JSONObject(json));
            }
            object.put("draft_info", array);
            jsonString = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    // 解析Json
    private ArrayList<LocalVideo> fromJson(JSONObject object) {
        ArrayList<LocalVideo> localVideoList = new ArrayList<LocalVideo>();
        try {
            // A missing or null draft_info gives an empty list; a failure partway through the
            // array keeps the entries already parsed.
            if (!object.isNull("draft_info")) {
                JSONArray array = object.getJSONArray("draft_info");
                Gson gson = new Gson();
                int size = array.length();
                for (int i = 0; i < size; i++) {
                    localVideoList.add((LocalVideo) gson.fromJson(array.getJSONObject(i).toString(), LocalVideo.class));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localVideoList;
    }

    // 从文件中读取json
    private JSONObject readJson(String path) {
        JSONObject jsonObject = null;
        File file = new File(path);
        if (file.exists()) {
            String jsonString = "";
            try {
                InputStream instream = new FileInputStream(file);
                // The whole file is read into a buffer sized by available() with a single read
                // call and decoded as UTF-8.
                byte[] buffer = new byte[instream.available()];
                instream.read(buffer);
                jsonString = new String(buffer, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Empty or malformed text is logged and null is returned, the same result as a
                // missing file.
                jsonObject = new JSONObject(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    private void writeJson(String jsonString, String path) {
        // The elapsed time is used only for the log line at the end.
        long startMillis = System.currentTimeMillis();
        File dir = new File(path);
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();//创建文件夹
        }
        FileWriter fw;
        try {
            File file = new File(dir, jsonFormat);
            // The old file is deleted and recreated, then overwritten; FileWriter uses the
            // platform default charset, which on Android is UTF-8 and so matches readJson.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            fw = new FileWriter(file.getAbsoluteFile());
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write(jsonString);
            bw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i(name, (System.currentTimeMillis() - startMillis) + "ms");
    }
}
