// Stand-in for the CandyBar library's database: the stored wallpapers, in SQLite.
package com.dm.material.dashboard.candybar.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Database extends SQLiteOpenHelper {

    private static final String TABLE_WALLPAPERS = "wallpapers";
    private static final String[] COLUMNS = {"name", "author", "url", "thumbUrl"};

    private static Database sDatabase;

    private Database(Context context) {
        super(context, "candybar_database", null, 1);
    }

    public static synchronized Database get(Context context) {
        if (sDatabase == null) sDatabase = new Database(context.getApplicationContext());
        return sDatabase;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only a wallpapers table is created in this stub, unlike CandyBar's database, which also
        // stores icon requests.
        db.execSQL("CREATE TABLE " + TABLE_WALLPAPERS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name TEXT, author TEXT, url TEXT NOT NULL, thumbUrl TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void closeDatabase() {
        synchronized (Database.class) {
            close();
            sDatabase = null;
        }
    }

    public long getWallpapersCount() {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_WALLPAPERS);
    }

    public void deleteWallpapers() {
        getWritableDatabase().delete(TABLE_WALLPAPERS, null, null);
    }

    public void addWallpapers(List<?> wallpapers) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (Object wallpaper : wallpapers) {
                ContentValues values = new ContentValues();
                for (String column : COLUMNS) values.put(column, (String) ((Map<?, ?>) wallpaper).get(column));
                db.insert(TABLE_WALLPAPERS, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** One of the stored wallpapers (name, author, url, thumbUrl), or null when none is stored. */
    public Map<String, String> getRandomWallpaper() {
        try (Cursor cursor = getReadableDatabase().query(TABLE_WALLPAPERS, COLUMNS,
                null, null, null, null, "RANDOM()", "1")) {
            if (!cursor.moveToFirst()) return null;
            Map<String, String> wallpaper = new HashMap<>();
            for (int i = 0; i < COLUMNS.length; i++) wallpaper.put(COLUMNS[i], cursor.getString(i));
            return wallpaper;
        }
    }
}
