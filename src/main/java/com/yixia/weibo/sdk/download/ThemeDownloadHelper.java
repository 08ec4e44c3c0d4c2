/*
 * Queues theme package downloads with a DownloaderService and rebuilds theme objects from the
 * downloader's content provider. download() picks a folder under videoDir/Downloads by themeType
 * and checks that the zip path and the theme folder stay inside it. It then records the theme in
 * the caller's map keyed by download URL, starts the download and marks the theme with its paths
 * and status 4. getDownloaderList turns status=0 rows back into POThemeSingle objects, taking the
 * file extension from the theme's JSON config when one exists. getDownloaderReceiver passes the
 * same map, directory and service to a DownloaderReceiver.
 */
package com.yixia.weibo.sdk.download;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.yixia.camera.demo.log.Logger;
import com.yixia.weibo.sdk.IListObservable;
import com.yixia.weibo.sdk.model.POThemeSingle;
import com.yixia.weibo.sdk.util.FileUtils;
import com.yixia.weibo.sdk.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import sstore.DownloaderReceiver;

public class ThemeDownloadHelper {
    /**
     * Does nothing when the service, theme or directory is null, or while the theme reports
     * isDownloadingMusic.
     */
    public static void startDownload(POThemeSingle single,
            IDownloaderService downloaderService, File videoDirFile,
            HashMap curDownloadingPOThemeSingleMap,
            IListObservable from, int id) {
        if (downloaderService == null || single == null || videoDirFile == null)
            return;
        if (!single.isDownloadingMusic()) {
            download(single, downloaderService, videoDirFile,
                    curDownloadingPOThemeSingleMap, from, id);
        }
    }

    private static void download(POThemeSingle poThemeSingle,
            IDownloaderService downloaderService, File videoDirFile,
            HashMap curDownloadingPOThemeSingleMap,
            IListObservable from, int id) {
        if (downloaderService == null || poThemeSingle == null
                || videoDirFile == null)
            return;

        // A null service abandons the download before the map or the theme is touched.
        DownloaderService service = downloaderService.getDownloaderService();

        if (service == null)
            return;
        File downloadDirFiles = new File(videoDirFile, "Downloads");
        if (downloadDirFiles != null && !downloadDirFiles.exists()) {
            downloadDirFiles.mkdirs();
        }
        // Types 3, 5, 98 and 99 get their own subfolder; any other type is stored directly in
        // Downloads.
        switch (poThemeSingle.themeType) {
            case 3:
                downloadDirFiles = new File(downloadDirFiles, "MusicDownloads");
                break;
            case 5:
                downloadDirFiles = new File(downloadDirFiles, "MusicVideoDownloads");
                break;
            case 98:
                downloadDirFiles = new File(downloadDirFiles,
                        "WatermarkRecommendDownloads");
                break;
            case 99:
                downloadDirFiles = new File(downloadDirFiles,
                        "MusicVideoRecommendDownloads");
                break;
            default:
                break;
        }
        if (downloadDirFiles != null && !downloadDirFiles.exists()) {
            downloadDirFiles.mkdirs();
        }
        String newCacheFileName = poThemeSingle.themeName + ".zip";
        String cachePath = FileUtils.concatPath(downloadDirFiles.getPath(),
                newCacheFileName);
        // themeName is joined into file paths, so a name such as "../x" would resolve outside the
        // download folder; such a theme is dropped before anything is deleted or queued.
        if (!isInsideDirectory(downloadDirFiles, new File(cachePath))
                || !isInsideDirectory(downloadDirFiles, new File(FileUtils.concatPath(
                        downloadDirFiles.getPath(), poThemeSingle.themeName)))) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("url", poThemeSingle.themeDownloadUrl);
        values.put("_data", cachePath);
        values.put("_directory", downloadDirFiles.getPath());
        values.put("title", poThemeSingle.themeDisplayName);
        values.put("category", poThemeSingle.categoryBackup);
        values.put("type", id);
        values.put("ext1", poThemeSingle.themeName);
        FileUtils.deleteFile(cachePath);

        // The entry is added before the service is asked to start, and it stays even if both start
        // attempts below fail.
        curDownloadingPOThemeSingleMap.put(poThemeSingle.themeDownloadUrl, poThemeSingle);

        // A refused start leads to deleting the service's record for this URL and trying once
        // more; a second refusal returns without updating the theme.
        if (!service.startDownload(poThemeSingle.themeDownloadUrl, newCacheFileName,
                downloadDirFiles.getPath(), values)) {
            service.delete(poThemeSingle.themeDownloadUrl);
            if (!service.startDownload(poThemeSingle.themeDownloadUrl, newCacheFileName,
                    downloadDirFiles.getPath(), values)) {
                return;
            }
        }
        // themeFolder is the zip path without .zip, the same folder getDownloaderList derives from
        // the _data column.
        poThemeSingle.themeFolder = FileUtils.concatPath(downloadDirFiles.getPath(), poThemeSingle.themeName);
        poThemeSingle.themeUrl = cachePath;
        poThemeSingle.status = 4;
        if (from != null) {
            from.notifyDataSetChanged();
        }
    }

    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            // The trailing separator stops a sibling such as Downloads2 from passing as inside
            // Downloads; the directory itself also fails, because its canonical path lacks that
            // separator. Canonical paths resolve .. segments and symbolic links, and a failure to
            // resolve counts as outside.
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    public static ArrayList getDownloaderList(Context context, int type) {
        ArrayList themeList = new ArrayList();
        if (context == null) {
            return themeList;
        }

        boolean hasWhere = false;
        // Type -1 selects every type, giving just status=0; otherwise, e.g. type 3 gives type=3
        // AND status=0. Rows are sorted by category.
        String where = "type=" + type;
        if (type == -1) {
            where = "";
        } else {
            hasWhere = StringUtils.isNotEmpty(where);
        }
        // 首先查询下载任务
        if (hasWhere) {
            where += " AND ";
        }
        where += "status=0";

        Cursor cursor = context.getContentResolver().query(
                DownloaderProvider.CONTENT_URI, null, where, null,
                "category");
        if (cursor != null) {
            int urlIndex = cursor.getColumnIndex("url");// URL
            int dataIndex = cursor.getColumnIndex("_data");// 本地缓存路径
            int statusIndex = cursor.getColumnIndex("status");// 下载状态
            int percentIndex = cursor
                    .getColumnIndex("percent");// 下载百分比
            int categoryIndex = cursor
                    .getColumnIndex("category");// 分组id
            int titleIndex = cursor.getColumnIndex("title");// 标题
            int themeNameIndex = cursor.getColumnIndex("ext1");// 主题名称
            int typeIndex = cursor.getColumnIndex("type");// 类型
            int idIndex = cursor.getColumnIndex("_id");// id
            while (cursor.moveToNext()) {
                POThemeSingle poThemeSingle = new POThemeSingle();
                poThemeSingle._id = cursor.getLong(idIndex);
                poThemeSingle.themeName = cursor.getString(themeNameIndex);
                poThemeSingle.themeUrl = cursor.getString(dataIndex);
                poThemeSingle.themeDisplayName = cursor.getString(titleIndex);
                poThemeSingle.themeDownloadUrl = cursor.getString(urlIndex);
                poThemeSingle.status = cursor.getInt(statusIndex);
                poThemeSingle.percent = cursor.getInt(percentIndex);
                poThemeSingle.category = cursor.getString(categoryIndex);
                // replace removes every occurrence of .zip, not only the suffix, to derive the
                // folder path from the zip path.
                poThemeSingle.themeFolder = StringUtils.trim(poThemeSingle.themeUrl)
                        .replace(".zip", "");
                poThemeSingle.themeType = cursor.getInt(typeIndex);
                // Types 98 and 4 default to .mp4; other types keep fileExt as the new object has
                // it unless the JSON config sets it.
                if (poThemeSingle.themeType == 98
                        || poThemeSingle.themeType == 4) {
                    poThemeSingle.fileExt = ".mp4";
                }
                File jsonFile = new File(poThemeSingle.themeFolder,
                        poThemeSingle.themeName + ".json");
                if (jsonFile.exists()) {
                    try {
                        String configJson = FileUtils.readFile(jsonFile)
                                .toString();
                        JSONObject jsonObject = new JSONObject(configJson);
                        if (jsonObject != null) {
                            // optString returns an empty string for a missing ext key, so a config
                            // without one still replaces the .mp4 default; an unreadable or
                            // malformed config is logged and the theme is still listed.
                            poThemeSingle.fileExt = jsonObject
                                    .optString("ext");
                        }
                    } catch (Exception e) {
                        Logger.e(e);
                    }
                }
                themeList.add(poThemeSingle);
            }
            cursor.close();
        }
        return themeList;
    }

    public static BroadcastReceiver getDownloaderReceiver(
            Activity activity, File videoDirFile,
            HashMap curDownloadingPOThemeSingleMap,
            IListObservable from,
            IDownloaderService downloaderService) {
        return new DownloaderReceiver(activity, from,
                curDownloadingPOThemeSingleMap, videoDirFile, downloaderService);
    }


    /**
     * Supplies the service at the time of each call; download() reads it every time.
     */
    public interface IDownloaderService {
        public DownloaderService getDownloaderService();
    }
}
