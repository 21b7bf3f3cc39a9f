/*
 * Three tables of the same shape in one SQLite file, one per feed, each keyed by image url. add
 * inserts with CONFLICT_IGNORE, so a url already present keeps its stored row. getAll reads a
 * table in rowid order into ItemRecent objects returned as List<Object>, numbering their positions
 * from 0.
 */
package com.pridelor.girlywallpapers.utilities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pridelor.girlywallpapers.models.ItemRecent;

import java.util.ArrayList;
import java.util.List;

/**
 * Offline caches of the latest, popular and featured feeds. A wallpaper is kept once per feed, in
 * the order it first arrived.
 */
public class DatabaseHandlerLatest extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "LatestWallpapers";
    private static final String TABLE_LATEST = "Latest";
    private static final String TABLE_POPULAR = "Popular";
    private static final String TABLE_FEATURE = "Feature";
    private static final String KEY_IMAGEURL = "imageurl";
    private static final String KEY_CATEGORY = "category";
    private static final String KEY_ISADS = "isads";

    public DatabaseHandlerLatest(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All three tables are created in one onCreate, which runs when the database file is first
        // created.
        for (String table : new String[]{TABLE_LATEST, TABLE_POPULAR, TABLE_FEATURE}) {
            db.execSQL("CREATE TABLE " + table + " (" + KEY_IMAGEURL + " TEXT PRIMARY KEY, "
                    + KEY_CATEGORY + " TEXT, " + KEY_ISADS + " INTEGER)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops all three caches together before recreating them.
        for (String table : new String[]{TABLE_LATEST, TABLE_POPULAR, TABLE_FEATURE}) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }

    public void AddTOLatest(ItemRecent item) {
        add(TABLE_LATEST, item);
    }

    public void AddTOPopular(ItemRecent item) {
        add(TABLE_POPULAR, item);
    }

    public void AddTOFeature(ItemRecent item) {
        add(TABLE_FEATURE, item);
    }

    public List<Object> getAllData() {
        return getAll(TABLE_LATEST);
    }

    public List<Object> getAllPopular() {
        return getAll(TABLE_POPULAR);
    }

    public List<Object> getAllFeatures() {
        return getAll(TABLE_FEATURE);
    }

    private void add(String table, ItemRecent item) {
        ContentValues values = new ContentValues();
        values.put(KEY_IMAGEURL, item.getImageurl());
        values.put(KEY_CATEGORY, item.getCategoryName());
        values.put(KEY_ISADS, item.isIsads() ? 1 : 0);
        // Unlike favourites, a repeated url keeps its old row and rowid. The first arrival
        // therefore decides the order, and a later change to that url's category or premium flag
        // is not stored.
        getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Each item's position is its index in the returned list, since the grid's clicks index the
     * parallel arrays by it.
     */
    private List<Object> getAll(String table) {
        List<Object> list = new ArrayList<>();
        // Rows come back by rowid, which follows the order in which they were inserted.
        Cursor cursor = getReadableDatabase().query(table, null, null, null, null, null, "rowid");
        while (cursor.moveToNext()) {
            ItemRecent item = new ItemRecent(cursor.getString(cursor.getColumnIndex(KEY_CATEGORY)),
                    cursor.getString(cursor.getColumnIndex(KEY_IMAGEURL)));
            // An isads value of 1 maps to true, and any other value maps to false.
            item.setIsads(cursor.getInt(cursor.getColumnIndex(KEY_ISADS)) == 1);
            // Example: the third row read gets position 2, matching its index in the returned
            // list.
            item.setPosition(list.size());
            list.add(item);
        }
        cursor.close();
        return list;
    }
}
