package sstore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yixia.weibo.sdk.download.DownloaderProvider;

/**
 * The database behind DownloaderProvider: downloads.db with its videos table and indexes.
 */
public class DownloadDatabaseHelper extends SQLiteOpenHelper {

	public DownloadDatabaseHelper(Context context) {
		super(context, DownloaderProvider.DATABASE_NAME, null, DownloaderProvider.DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table has to exist before the indexes on it are added.
		db.execSQL(DownloaderProvider.SQL_CREATE_TABLE);
		// execSQL runs one statement at a time.
		for (String sql : DownloaderProvider.SQL_ADD_INDEX.split(";")) {
			// split drops trailing empty strings, so a final ';' in SQL_ADD_INDEX gives no extra
			// statement.
			db.execSQL(sql);
		}
	}

	/**
	 * Any version change drops the videos table and builds it anew, so stored download rows are
	 * lost.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + DownloaderProvider.TABLE_VIDEOS);
		onCreate(db);
	}
}
