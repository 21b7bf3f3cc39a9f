/*
 * SQLite store of favourites: one table keyed by image url, with the category and a premium flag
 * stored as 0 or 1. Adding a favourite replaces any row with the same url, reads return Pojo rows
 * in rowid order, and removal goes by url. The nested DatabaseManager enum holds one process-wide
 * handler and writable connection, opened by init and released by closeDatabase.
 */
package com.pridelor.girlywallpapers.utilities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites table. Each query opens the helper's own connection, so it works whether the
 * shared DatabaseManager is open or not.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "Favorites";
    private static final String TABLE_FAVORITE = "Favorite";
    private static final String KEY_IMAGEURL = "imageurl";
    private static final String KEY_CATEGORY = "category";
    private static final String KEY_ISADS = "isads";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The image url is the primary key, so a wallpaper is stored at most once.
        db.execSQL("CREATE TABLE " + TABLE_FAVORITE + " (" + KEY_IMAGEURL + " TEXT PRIMARY KEY, "
                + KEY_CATEGORY + " TEXT, " + KEY_ISADS + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table, losing every favourite, before recreating it.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITE);
        onCreate(db);
    }

    public void AddtoFavorite(Pojo pojo) {
        ContentValues values = new ContentValues();
        values.put(KEY_IMAGEURL, pojo.getImageurl());
        values.put(KEY_CATEGORY, pojo.getCategoryName());
        values.put(KEY_ISADS, pojo.isIsads() ? 1 : 0);
        // CONFLICT_REPLACE deletes the old row and inserts a new one, so re-adding a favourite
        // gives it a new rowid and moves it to the end of the read order.
        getWritableDatabase().insertWithOnConflict(TABLE_FAVORITE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<Pojo> getAllData() {
        return query(null, null);
    }

    public List<Pojo> getFavRow(String imageurl) {
        // The url is passed as a bind argument, so quotes in it need no escaping. The result is
        // empty when the url is not a favourite and holds one row otherwise.
        return query(KEY_IMAGEURL + " = ?", new String[]{imageurl});
    }

    public void RemoveFav(Pojo pojo) {
        getWritableDatabase().delete(TABLE_FAVORITE, KEY_IMAGEURL + " = ?", new String[]{pojo.getImageurl()});
    }

    private List<Pojo> query(String selection, String[] selectionArgs) {
        List<Pojo> list = new ArrayList<>();
        // Ordering by rowid returns favourites in the order they were last added.
        Cursor cursor = getReadableDatabase().query(TABLE_FAVORITE, null, selection, selectionArgs, null, null, "rowid");
        while (cursor.moveToNext()) {
            list.add(new Pojo(cursor.getString(cursor.getColumnIndex(KEY_CATEGORY)),
                    cursor.getString(cursor.getColumnIndex(KEY_IMAGEURL)),
                    cursor.getInt(cursor.getColumnIndex(KEY_ISADS)) == 1));
        }
        cursor.close();
        return list;
    }

    /**
     * One shared connection that the screens open in onCreate or onResume and close in onPause.
     */
    public enum DatabaseManager {
        INSTANCE;

        private DatabaseHandler databaseHandler;
        private SQLiteDatabase database;

        /**
         * Opens a new handler only when no connection is open, so repeated calls from several
         * screens keep the one that exists.
         */
        public synchronized void init(Context context) {
            if (isDatabaseClosed()) {
                databaseHandler = new DatabaseHandler(context);
                database = databaseHandler.getWritableDatabase();
            }
        }

        public synchronized boolean isDatabaseClosed() {
            return database == null || !database.isOpen();
        }

        public synchronized void closeDatabase() {
            if (databaseHandler != null) {
                databaseHandler.close();
            }
            // Clearing database makes isDatabaseClosed return true, so the next init opens a fresh
            // connection.
            database = null;
        }
    }
}
