/*
 * Bound Android service that keeps a download table behind DownloaderProvider.CONTENT_URI and
 * adds, stops, toggles and deletes its rows by url, while cancelling work through a
 * DownloadThreadPool. onCreate sets up the root directory, a receiver for Wi-Fi state changes, the
 * resolver and the pool, then runs prepare to rewrite leftover status-1 rows to status 2. Clients
 * reach the instance through LocalBinder.getService. Several methods lock on the service so that
 * row lookups, inserts and pool calls don't interleave. The service stops itself on unbind only
 * when the pool reports nothing running, and onDestroy cancels everything and unregisters the
 * receiver.
 */
package com.yixia.weibo.sdk.download;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.yixia.camera.demo.log.Logger;
import com.yixia.weibo.sdk.util.Crypto;

import java.io.File;
import java.util.HashMap;

import sstore.DownloadReceiver;
import sstore.DownloadThreadPool;

public class DownloaderService extends Service {

	protected static final String TAG = "DownloaderService";

	/**
	 * Taken from VDownloaderConfigHelper.NOTIFICATION_CLASS in onCreate and replaced by
	 * setNotificationClass.
	 */
	private Class<?> mNotificationClass;

	/**
	 * Created lazily by the first setNotificationExtra call, so it stays null until then; a
	 * repeated key replaces the earlier value.
	 */
	private HashMap<String, String> mNotificationExtras;

	private final IBinder mBinder = new LocalBinder();

	private DownloadReceiver mReceiver;

	private ContentResolver mResolver;

	/**
	 * Set to null by stopAll and not recreated, so after stopAll the null checks in delete,
	 * isRunning and stopDownload skip the pool.
	 */
	private DownloadThreadPool mThreadPool;

	public static final String BROADCAST_DOWNLOAD_ACTION = "com.yixia.videoeditor.download.broadcast";

	@Override
	public void onCreate() {
		super.onCreate();
		// 初始化目录
		DownloaderProvider.ensureDownloaderRoot();
		// The receiver listens only for Wi-Fi state changes and is kept in a field because
		// onDestroy has to unregister it.
		mReceiver = new DownloadReceiver(this, null);
		registerReceiver(mReceiver, new IntentFilter(
				WifiManager.WIFI_STATE_CHANGED_ACTION));
		mResolver = getContentResolver();
		mNotificationClass = VDownloaderConfigHelper.NOTIFICATION_CLASS;
		mThreadPool = new DownloadThreadPool();
		// prepare uses mResolver, so it has to come after the resolver is fetched.
		prepare();
	}

	/**
	 * The selection _id>0 matches every row with a positive id; nothing happens when the resolver
	 * is null.
	 */
	public void clearDatabase() {
		if (mResolver != null) {
			mResolver.delete(DownloaderProvider.CONTENT_URI, "_id>0", null);
		}
	}

	/**
	 * Each argument is matched against both the url and the _data column, so callers may pass
	 * either a remote URL or a local path, and the pool cancel is tried with the same string. A
	 * null array does nothing, and toggleNotification runs once after the whole batch.
	 */
	public void delete(String... urls) {
		if (urls != null) {
			for (String url : urls) {
				if (mThreadPool != null) {
					mThreadPool.cancel(url);
				}
				if (mResolver != null) {
					mResolver.delete(DownloaderProvider.CONTENT_URI,
							"url=? OR _data=?", new String[] { url, url });
				}
			}
			toggleNotification();
		}
	}

	public void onDestroy() {
		// The pool is cancelled and nulled before the receiver registered in onCreate is removed.
		stopAll();
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	public boolean onUnbind(Intent intent) {
		boolean result = super.onUnbind(intent);
		// After stopAll the pool is null, so isRunning is false and the service stops on the next
		// unbind.
		if (!isRunning()) {
			Log.i(TAG, "onUnbind - stopSelf");
			stopSelf();
		}
		return result;
	}

	/**
	 * Rewrites every row left with status 1 to status 2, the value stopDownload writes after a
	 * cancel, because the pool created in onCreate has nothing running for them; a failing update
	 * is logged, not thrown.
	 */
	private void prepare() {
		synchronized (this) {
			final ContentValues values = new ContentValues();
			values.put("status", 2);
			try {
				mResolver.update(DownloaderProvider.CONTENT_URI, values,
						"status=1", null);
			} catch (Exception e) {
				Logger.e(e);
			}
		}
	}

	public boolean isRunning() {
		synchronized (this) {
			return mThreadPool != null && mThreadPool.isRunning();
		}
	}

	/**
	 * Hands the url and _data of every row whose status is neither 0 nor 1 to downloadInternal,
	 * holding the lock while the cursor is walked; an empty result skips the loop and the cursor
	 * is still closed.
	 */
	public void startAll() {
		if (mResolver != null) {
			synchronized (this) {
				Cursor cursor = mResolver.query(DownloaderProvider.CONTENT_URI,
						new String[] { "url", "_data" },
						"status not in (1,0)",
						null, null);
				if (cursor != null && !cursor.isClosed()) {
					if (cursor.moveToFirst()) {
						do {
							downloadInternal(cursor.getString(0),
									cursor.getString(1));
						} while (cursor.moveToNext());
					}
					cursor.close();
				}
			}
		}
	}

	/**
	 * Same as startAll but also filtered on the type column; the int is concatenated into the
	 * selection, so only a number reaches the SQL.
	 */
	public void startAll(int type) {
		if (mResolver != null) {
			synchronized (this) {
				Cursor cursor = mResolver.query(DownloaderProvider.CONTENT_URI,
						new String[] { "url", "_data" },
						"type=" + type + " AND status not in (1,0)",
						null, null);
				if (cursor != null && !cursor.isClosed()) {
					if (cursor.moveToFirst()) {
						do {
							downloadInternal(cursor.getString(0),
									cursor.getString(1));
						} while (cursor.moveToNext());
					}
					cursor.close();
				}
			}
		}
	}

	/**
	 * toggleNotification is called only when a pool existed; a second call finds null and does
	 * nothing.
	 */
	public void stopAll() {
		synchronized (this) {
			if (mThreadPool != null) {
				mThreadPool.cancelAll();
				toggleNotification();
			}
			mThreadPool = null;
		}
	}

	/**
	 * Inserts a new row when the URL is unknown; when startDownload returns false because a row
	 * exists, it falls back to toggleDownload(url), which stops or restarts that row.
	 */
	public void toggleDownload(String title, String url, String thumb,
			String filename, String directory, int external_id, int ext1) {
		if (!startDownload(title, url, thumb, filename, directory, external_id,
				ext1))
			toggleDownload(url);
	}

	/**
	 * Ids of zero or below are ignored. If no row matches, status stays -1, which is not 1, and
	 * downloadInternal is given empty strings.
	 */
	public void startDownload(long id) {
		if (id > 0) {
			Cursor cursor = mResolver.query(ContentUris.withAppendedId(
					DownloaderProvider.CONTENT_URI, id), null, null, null, null);
			int status = -1;
			String _data = "";
			String url = "";
			if (cursor.moveToFirst()) {
				status = cursor.getInt(cursor
						.getColumnIndex("status"));
				_data = cursor.getString(cursor
						.getColumnIndex("_data"));
				url = cursor.getString(cursor
						.getColumnIndex("url"));
			}
			cursor.close();
			if (status != 1)
				downloadInternal(url, _data);
		}
	}

	/**
	 * Reads the first row with this url: status 1 goes to stopDownload, and any other value,
	 * including -1 when no row exists, goes to downloadInternal with that row's _data.
	 */
	public void toggleDownload(String url) {
		Cursor cursor = mResolver.query(DownloaderProvider.CONTENT_URI, null,
				"url=?", new String[] { url }, null);
		int status = -1;
		String _data = "";
		if (cursor.moveToFirst()) {
			status = cursor.getInt(cursor
					.getColumnIndex("status"));
			_data = cursor.getString(cursor
					.getColumnIndex("_data"));
		}
		cursor.close();
		if (status == 1)
			stopDownload(url);
		else {
			downloadInternal(url, _data);
		}
	}

	/**
	 * The status becomes 2 only when the row exists and the pool reports a successful cancel; with
	 * no pool or a failed cancel the row is left unchanged.
	 */
	public void stopDownload(String url) {
		synchronized (this) {
			String where = "url=?";
			Cursor cursor = mResolver.query(DownloaderProvider.CONTENT_URI,
					null, where, new String[] { url }, null);
			boolean rt = cursor.moveToFirst();
			cursor.close();
			if (rt) {
				if (mThreadPool != null) {
					rt = mThreadPool.cancel(url);
					if (rt) {
						Log.e("DownloaderService", "stopDownload success!");
						final ContentValues values = new ContentValues();
						values.put("status", 2);
						mResolver.update(DownloaderProvider.CONTENT_URI,
								values, where, new String[] { url });
					}
				}
			}
		}
	}

	public void toggleDownload(String url, String filename, String directory,
			ContentValues values) {
		if (!startDownload(url, filename, directory, values))
			toggleDownload(url);
	}

	/**
	 * The file is named after the MD5 of the URL plus .zip under DOWLADER_ROOT, so the same URL
	 * always maps to the same path; type and size end up in the external_id and ext1 columns.
	 */
	public void startDownload(String title, String url, String thumb, int type,
			int size) {
		startDownload(title, url, thumb, Crypto.md5(url) + ".zip",
				DownloaderProvider.DOWLADER_ROOT, type, size);
	}

	/**
	 * Returns false without touching anything when a row with this url already exists. Otherwise
	 * it creates the directory, inserts the caller's values as given, so the columns stored come
	 * only from them, and passes the url and computed path to downloadInternal.
	 */
	public boolean startDownload(String url, String filename,
			String directory, ContentValues values) {
		synchronized (this) {
			String where = "url=?";
			Cursor cursor = mResolver.query(DownloaderProvider.CONTENT_URI,
					null, where, new String[] { url }, null);
			boolean rt = false;
			if (rt = cursor.moveToFirst()) {
				Logger.e("[DownloaderService]startDownload...url exsit!!!"+url);
				cursor.close();
				rt = false;
			} else {
				cursor.close();
				File file = new File(directory);
				if (!file.exists()) {
					file.mkdirs();
				}
				String _data = new File(directory, filename).getPath();
				mResolver.insert(DownloaderProvider.CONTENT_URI, values);

				downloadInternal(url, _data);
				rt = true;
			}
			return rt;
		}
	}

	/**
	 * Same existence check as the ContentValues overload, but it builds the row itself from the
	 * arguments, including the computed _data path and the directory.
	 */
	public boolean startDownload(String title, String url, String thumb,
			String filename, String directory, int type, int size) {
		synchronized (this) {
			String where = "url=?";
			Cursor cursor = mResolver.query(DownloaderProvider.CONTENT_URI,
					null, where, new String[] { url }, null);
			boolean rt = false;
			if (rt = cursor.moveToFirst()) {
				cursor.close();
				rt = false;
			} else {
				cursor.close();
				File file = new File(directory);
				if (!file.exists()) {
					file.mkdirs();
				}
				String _data = new File(directory, filename).getPath();
				final ContentValues values = new ContentValues();
				values.put("title", title);
				values.put("thumb", thumb);
				values.put("url", url);
				values.put("_data", _data);
				values.put("_directory", directory);
				values.put("external_id", type);
				values.put("ext1", size);

				mResolver.insert(DownloaderProvider.CONTENT_URI, values);

				downloadInternal(url, _data);
				rt = true;
			}
			return rt;
		}
	}

	private void downloadInternal(String url, String _data) {
		String[] urls = new String[1];
		urls[0] = url;
	}

	private boolean isWifiAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean wifiAvailable = connectivityManager.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI).isConnected();
		return wifiAvailable;
	}

	public void setNotificationClass(Class<?> clz) {
		this.mNotificationClass = clz;
	}

	public void setNotificationExtra(String key, String value) {
		if (mNotificationExtras == null) {
			mNotificationExtras = new HashMap<String, String>();
		}
		mNotificationExtras.put(key, value);
	}

	public void toggleNotification() {
	}

	/**
	 * Returned from onBind for in-process clients, which call getService to reach this instance
	 * directly.
	 */
	public class LocalBinder extends Binder {

		public DownloaderService getService() {
			return DownloaderService.this;
		}

	}
}
