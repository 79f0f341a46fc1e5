/*
 * Copies a SQLite database bundled in the app's assets into the app's databases folder and reads
 * word entries from it. A caller runs createDataBase() to refresh the file, then openDataBase() to
 * open the read-only handle kept in db, then getAllData() or getDetail(), possibly on a background
 * thread, and finally close(), which closes that handle. getProfilesCount() uses
 * SQLiteOpenHelper's own connection instead of db. Every step works on the file at the static
 * DB_PATH plus DB_NAME, which each constructor call resets from the context.
 */
package com.welvavel.deutschgrammatik;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {
    public static final int DB_VERSION = 1;
    /**
     * Set by openDataBase(); getAllData(), getDetail() and close() all use it, so openDataBase()
     * must run before any of them.
     */
    public SQLiteDatabase db;
    /**
     * Absolute path to the app's private databases folder. It must match where SQLiteOpenHelper
     * keeps a database named DB_NAME, because getReadableDatabase() and the copy both write to
     * this file. The constructor sets it from the context.
     */
    private static String DB_PATH = ("/data/data/" + BuildConfig.APPLICATION_ID + "/databases/");
    private static final String DB_NAME = "data";
    private final String RECIPE_NAME = "word";
    private final String SUMMARY = "text";
    private final Context context;
    private final String TABLE_NAME = DB_NAME;
    private final String ID = "id";

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }

    /**
     * Counts rows by selecting every row and taking the cursor's row count, through the helper's
     * readable connection rather than db.
     */
    public int getProfilesCount() {

        String countQuery = "SELECT  * FROM " + TABLE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // Always replaces the database file with the copy bundled in the assets.
    public void createDataBase() throws IOException {
        if (checkDataBase()) {
            deleteDataBase();
            try {
                copyDataBase();
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        } else {
            // Opening and closing through SQLiteOpenHelper creates the databases folder and an
            // empty file, so FileOutputStream can open the path; the copy then overwrites that
            // file.
            getReadableDatabase().close();
            try {
                copyDataBase();
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        }
    }

    private void deleteDataBase() {
        File dbFile = new File(DB_PATH + DB_NAME);
        dbFile.delete();
    }

    private boolean checkDataBase() {
        File dbFile = new File(DB_PATH + DB_NAME);
        return dbFile.exists();
    }

    private void copyDataBase() throws IOException {
        InputStream myInput = this.context.getAssets().open(DB_NAME);
        String outFileName = DB_PATH + DB_NAME;
        OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        // Copies in 1024-byte chunks until read() returns -1 at end of stream; a 2500-byte asset
        // is written as 1024, 1024 and 452 bytes.
        while (true) {
            int length = myInput.read(buffer);
            if (length > 0) {
                myOutput.write(buffer, 0, length);
            } else {
                myOutput.flush();
                myOutput.close();
                myInput.close();
                return;
            }
        }
    }

    public void openDataBase() throws SQLException {
        // Each DBHelper keeps its own handle, so close() below closes only the database this
        // helper opened.
        db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
    }

    @Override
    public void close() {
        db.close();
    }

    public ArrayList<ArrayList<Object>> getAllData() {
        ArrayList<ArrayList<Object>> dataArrays = new ArrayList<>();
        ArrayList<Object> dataList;
        try {
            // No selection or ordering is given, so every row comes back in storage order, each as
            // a two-element list [Long id, String word].
            Cursor cur = db.query(TABLE_NAME, new String[]{ID, RECIPE_NAME}, null, null, null, null, null);
            cur.moveToFirst();
            // An empty table leaves the cursor after the last row, so an empty list is returned.
            if (!cur.isAfterLast()) {
                do {
                    dataList = new ArrayList<>();
                    dataList.add(cur.getLong(0));
                    dataList.add(cur.getString(1));
                    dataArrays.add(dataList);
                } while (cur.moveToNext());
            }
            cur.close();
            return dataArrays;
        } catch (SQLException e) {
            Log.e("DB Error", e.toString());
            e.printStackTrace();
            return dataArrays;
        }
    }

    public ArrayList<Object> getDetail(long id) {
        ArrayList<Object> dataArrays = new ArrayList<>();
        try {
            // The id is appended to the WHERE clause as a number, e.g. 42 gives id=42.
            Cursor cur = db.query(TABLE_NAME, new String[]{RECIPE_NAME, SUMMARY}, ID + "=" + id, null, null, null, null, null);
            cur.moveToFirst();
            if (!cur.isAfterLast()) {
                // Appends word then text per matching row: one match gives [word, text], two give
                // four elements, none gives an empty list.
                do {
                    dataArrays.add(cur.getString(0));
                    dataArrays.add(cur.getString(1));
                } while (cur.moveToNext());
            }
            cur.close();
            return dataArrays;
        } catch (SQLException mSQLException) {
            Log.e("DB ERROR", mSQLException.toString());
            mSQLException.printStackTrace();
            return dataArrays;
        }
    }
}
