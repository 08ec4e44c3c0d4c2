/*
 * Serves one SQLite table of download records through an Android ContentProvider and keeps the
 * downloaded files on external storage in step with it. Rows live in the videos table of the
 * database opened by DownloadDatabaseHelper, and files go under DOWLADER_ROOT. URIs match either
 * the whole table or one row by numeric id. Insert, update and delete each notify observers of the
 * URI they used. delete first queries the matching rows, then removes each row with the file or
 * directory its _data column names, skipping paths outside DOWLADER_ROOT.
 */
package com.yixia.weibo.sdk.download;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.yixia.weibo.sdk.util.Crypto;

import java.io.File;
import java.io.IOException;

import sstore.DownloadDatabaseHelper;

public class DownloaderProvider extends ContentProvider {

    // 设置authority
    public static String AUTHORITY = VDownloaderConfigHelper.AUTHORITY;

    // 设置CONTENT_URI
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/videos");

    // 定义数据库名字为downloads.db
    public static final String DATABASE_NAME = "downloads.db";

    // 定义数据库的版本
    public static final int DATABASE_VERSION = 3;

    // 定义表名
    public static final String TABLE_VIDEOS = "videos";

    // 自定义数据库需要使用的字段名称
    public static final String COL_ID = "_id";
    public static final String COL_URL = "url";
    public static final String COL_TITLE = "title";
    public static final String COL_CREATED_TIME = "created_time";
    public static final String COL_UPDATED_TIME = "updated_time";
    public static final String COL_PERCENT = "percent";
    public static final String COL_DOWNLOAD_RATE = "download_rate";
    public static final String COL_WATCHED = "watched";

    /**
     * delete reads this column as the path of the file or directory to remove along with the row.
     */
    public static final String COL_DATA = "_data";
    public static final String COL_THUMB = "thumb";
    public static final String COL_STATUS = "status";
    public static final String COL_DIRECTORY = "_directory";
    public static final String COL_EXTERNAL_ID = "external_id";
    public static final String COL_EXT1 = "ext1";
    public static final String COL_EXT2 = "ext2";
    public static final String COL_EXT3 = "ext3";

    public static final String COL_TYPE = "type";
    public static final String COL_CATEGORY = "category";
    public static final String COL_SIZE = "size";
    public static final String COL_DURATION = "duration";

    // 下载文件的后缀名
    public static final String DOWLADER_SUFIX = ".zip";

    // 定义下载的文件保存到哪里
    public static final String DOWLADER_ROOT = Environment.getExternalStorageDirectory() + "/Android/data/" + VDownloaderConfigHelper.PACKAGE_NAME + "/downloads/";

    // 设置默认排序方式
    public static final String ORDER_DEFAULT = "status ASC, watched ASC, created_time DESC";

    // 设置MIME类型
    public static final String CONTENT_TYPE_VIDEOS = "vnd.android.cursor.dir/vnd.yixia.videos";
    public static final String CONTENT_ITEM_TYPE_VIDEO = "vnd.android.cursor.item/vnd.yixia.video";

    // 定义状态
    public static final int STATUS_DONE = 0;
    /**
     * ORDER_DEFAULT sorts status ascending, so STATUS_DONE (0) rows come first and STATUS_INIT (4)
     * rows last. Ties sort by watched ascending, then by newest created_time first.
     */
    public static final int STATUS_ING = 1;
    public static final int STATUS_PAUSE = 2;
    public static final int STATUS_ERROR = 3;
    /**
     * SQL_CREATE_TABLE gives status a default of 4, so a row inserted without a status holds this
     * value.
     */
    public static final int STATUS_INIT = 4;

    // 定义创建数据表的SQL
    public static final String SQL_CREATE_TABLE = String.format("CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER DEFAULT 0,  %s INTEGER DEFAULT 4, %s TEXT, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s TEXT, %s TEXT, %s TEXT);", TABLE_VIDEOS, COL_ID, COL_URL, COL_DATA, COL_TITLE, COL_THUMB, COL_CREATED_TIME, COL_UPDATED_TIME, COL_PERCENT, COL_DOWNLOAD_RATE, COL_WATCHED,
            COL_STATUS, COL_DIRECTORY, COL_EXTERNAL_ID, COL_EXT1, COL_SIZE, COL_DURATION, COL_TYPE, COL_CATEGORY, COL_EXT2, COL_EXT3);

    // 创建索引
    public static final String SQL_ADD_INDEX = "CREATE UNIQUE INDEX index_videos_data ON videos(url);CREATE INDEX index_videos_status ON videos(status);CREATE INDEX index_videos_watched ON videos(watched);CREATE INDEX index_videos_name_key ON videos(title);";

    // 创建触发器
    private static final String SQL_ADD_TRIGGER = "CREATE TRIGGER IF NOT EXISTS video_cleanup DELETE ON videos BEGIN SELECT _DELETE_FILE(old._data);END";

    /**
     * The path depends only on the download URL: DOWLADER_ROOT, then Crypto.md5 of the URL, then
     * .zip, so one URL always maps to one file.
     */
    public static String generateVideoPath(final String downloadUrl) {
        return DOWLADER_ROOT + Crypto.md5(downloadUrl) + DOWLADER_SUFIX;
    }

    /**
     * Creates DOWLADER_ROOT and any missing parents; an existing directory is left alone.
     */
    public static void ensureDownloaderRoot() {
        File file = new File(DOWLADER_ROOT);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    // 定义两个常量，分别用在UriMatcher中，用于匹配传入的Uri
    private static final int MATCHER_VIDEOS = 10;
    private static final int MATCHER_VIDEO_ID = 11;

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // "videos" matches the whole table, and "videos/#" matches one row. The # accepts only a
        // numeric segment, so videos/42 matches but videos/abc falls to the default branches,
        // which throw.
        URI_MATCHER.addURI(AUTHORITY, "videos", MATCHER_VIDEOS);
        URI_MATCHER.addURI(AUTHORITY, "videos/#", MATCHER_VIDEO_ID);
    }

    /**
     * Both fields are set in onCreate: the resolver sends change notifications, and the helper
     * opens the database for each operation.
     */
    private ContentResolver mResolver;
    private DownloadDatabaseHelper mDB;

    @Override
    public boolean onCreate() {
        ensureDownloaderRoot();
        mResolver = getContext().getContentResolver();
        mDB = new DownloadDatabaseHelper(getContext());
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        switch (URI_MATCHER.match(uri)) {
            case MATCHER_VIDEOS:
                builder.setTables(TABLE_VIDEOS);
                break;

            case MATCHER_VIDEO_ID:
                builder.setTables(TABLE_VIDEOS);
                // Segment 0 is "videos" and segment 1 is the id. appendWhere is ANDed with any
                // caller selection, so videos/42 with status=0 reads rows where _id=42 AND
                // status=0.
                builder.appendWhere(COL_ID + "=" + uri.getPathSegments().get(1));
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // No default order is applied, so pass sortOrder, for example ORDER_DEFAULT, when order
        // matters.
        return builder.query(mDB.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        String type = null;
        switch (URI_MATCHER.match(uri)) {
            case MATCHER_VIDEOS:
                type = CONTENT_TYPE_VIDEOS;
                break;
            case MATCHER_VIDEO_ID:
                type = CONTENT_ITEM_TYPE_VIDEO;
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId = 0;
        SQLiteDatabase db = mDB.getWritableDatabase();
        // created_time is stamped on the caller's values before the URI is checked, overwriting
        // any value the caller set.
        values.put(COL_CREATED_TIME, System.currentTimeMillis());

        switch (URI_MATCHER.match(uri)) {
            case MATCHER_VIDEOS:
                // Only the table URI accepts inserts. COL_TITLE is the null-column hack, so empty
                // values still produce a row.
                rowId = db.insert(TABLE_VIDEOS, COL_TITLE, values);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // SQLiteDatabase.insert returns -1 on failure, so any result that is not positive becomes
        // an SQLException. On success, observers of the new row URI, such as videos/7, are
        // notified.
        if (rowId > 0) {
            Uri insertUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
            mResolver.notifyChange(insertUri, null);
            return insertUri;
        }
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            int count = 0;
            String predicate;
            final String[] projection = new String[]{COL_ID, COL_DATA};
            // Goes through query, so URI matching, the id filter and the IllegalArgumentException
            // for unknown URIs behave as they do for reads.
            cursor = query(uri, projection, selection, selectionArgs, null);
            count = cursor.getCount();
            if (count > 0) {
                SQLiteDatabase db = mDB.getWritableDatabase();
                if (cursor.moveToFirst()) {
                    do {
                        // Each row gets its own transaction, so an exception on a later row leaves
                        // earlier rows and files already deleted.
                        db.beginTransaction();
                        try {
                            predicate = COL_ID + "=" + cursor.getLong(0);
                            db.delete(TABLE_VIDEOS, predicate, null);
                            // The file is removed inside the transaction after the row.
                            // File.delete reports failure only through its return value, so an
                            // undeletable file does not roll the row back.
                            deleteWithFiles(cursor.getString(1));
                            db.setTransactionSuccessful();
                        } finally {
                            db.endTransaction();
                        }
                    } while (cursor.moveToNext());
                }
            }
            // Observers are notified with the request URI even when nothing matched.
            mResolver.notifyChange(uri, null);
            return count;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        SQLiteDatabase db = mDB.getWritableDatabase();
        // updated_time is stamped on every update, overwriting a caller's value.
        values.put(COL_UPDATED_TIME, System.currentTimeMillis());

        switch (URI_MATCHER.match(uri)) {
            case MATCHER_VIDEOS:
                count = db.update(TABLE_VIDEOS, values, selection, selectionArgs);
                break;

            case MATCHER_VIDEO_ID:
                String predicate = COL_ID + "=" + uri.getPathSegments().get(1);
                // For a row URI the caller's selection is wrapped in parentheses. For example,
                // videos/42 with status=1 OR status=2 becomes _id=42 AND (status=1 OR status=2),
                // so the OR cannot reach other rows.
                predicate += TextUtils.isEmpty(selection) ? "" : (" AND (" + selection + ")");
                count = db.update(TABLE_VIDEOS, values, predicate, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        mResolver.notifyChange(uri, null);
        return count;
    }

    /**
     * Deletes the file or directory named by a row's _data, ignoring empty paths and paths outside
     * DOWLADER_ROOT. For a plain file it also deletes a companion file at the same path plus .obj.
     */
    private void deleteWithFiles(String dir) {
        if (TextUtils.isEmpty(dir)) {
            return;
        }
        File file = new File(dir);
        if (!isInsideDownloaderRoot(file)) {
            return;
        }
        if (file.exists()) {
            if (file.isDirectory()) {
                deleteDir(file);
            } else {
                file.delete();
                new File(dir + ".obj").delete();
            }
        }
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved first. The appended
     * separator keeps a sibling such as downloads2, and the root itself, from counting as inside.
     * An IOException counts as outside.
     */
    private static boolean isInsideDownloaderRoot(File file) {
        try {
            String root = new File(DOWLADER_ROOT).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(root);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Works depth first: each subdirectory is emptied and removed before its parent, then dir
     * itself is deleted. In this class it is called from deleteWithFiles after the root check and
     * from its own recursion.
     */
    public static void deleteDir(File dir) {
        if (dir.exists() && dir.isDirectory()) {
            for (File f : dir.listFiles()) {
                if (f.isDirectory()) {
                    deleteDir(f);
                }
                f.delete();
            }
            dir.delete();
        }
    }
}
