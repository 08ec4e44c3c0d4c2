/*
 * A lazily created singleton wraps a SQLiteOpenHelper on expression.db at version 1. saveViewed
 * writes one view, queryByUserId reads one user's rows, and delete removes one row by user and
 * _id. Callers reach it through getInstance and pass the user key as a string;
 * ExpressionPlayerActivity passes the account uid.
 */
package sstore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.braratec.action.app.App;

import java.util.ArrayList;

/**
 * Local database of the expressions each user has viewed: one row per user and URL, holding the
 * time it was last viewed.
 */
public class ExpressionSourceDao {

    private static final String TABLE = "viewed_expression";
    private static ExpressionSourceDao instance;

    private final SQLiteOpenHelper helper;

    private ExpressionSourceDao(Context context) {
        // onUpgrade is empty, so raising the version number would leave the existing table
        // unchanged.
        helper = new SQLiteOpenHelper(context, "expression.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " user_id TEXT NOT NULL, title TEXT, type INTEGER, url TEXT NOT NULL,"
                        + " timestamp INTEGER, UNIQUE (user_id, url))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * synchronized so that concurrent first calls build only one instance; App.getContext()
     * supplies the context.
     */
    public static synchronized ExpressionSourceDao getInstance() {
        if (instance == null) {
            instance = new ExpressionSourceDao(App.getContext());
        }
        return instance;
    }

    /**
     * Returns an empty list for a user with no rows. Columns are read by index in the order of the
     * projection, so the two must change together.
     */
    public ArrayList<ExpressionSource> queryByUserId(String userId) {
        ArrayList<ExpressionSource> list = new ArrayList<ExpressionSource>();
        Cursor cursor = helper.getReadableDatabase().query(TABLE,
                new String[]{"_id", "title", "type", "url", "timestamp"},
                "user_id = ?", new String[]{userId}, null, null, "timestamp DESC");
        try {
            while (cursor.moveToNext()) {
                ExpressionSource source = new ExpressionSource();
                source.setId(cursor.getLong(0));
                source.setTitle(cursor.getString(1));
                source.setType(cursor.getInt(2));
                source.setUrl(cursor.getString(3));
                source.setTimestamp(cursor.getLong(4));
                list.add(source);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Records a view: a new row, or the new title, type and time on the user's row of that URL.
     */
    public void saveViewed(String userId, ExpressionSource source) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("title", source.getTitle());
        values.put("type", source.getType());
        values.put("url", source.getUrl());
        values.put("timestamp", source.getTimestamp());
        // CONFLICT_REPLACE deletes the conflicting row and inserts a new one. A repeat view
        // therefore gets a new _id, and an id read before it no longer matches any row.
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Both user_id and _id must match; an id that does not exist for that user deletes nothing.
     */
    public void delete(String userId, long id) {
        helper.getWritableDatabase().delete(TABLE, "user_id = ? AND _id = ?",
                new String[]{userId, String.valueOf(id)});
    }
}
