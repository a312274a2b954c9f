/*
 * Opens one SQLite helper per process through a synchronized singleton, builds the schema and
 * first rows from the asset script on first open, and serves every read and write. The settings
 * accessors share two private helpers that read or update one column of the settings row. Both
 * story queries bind the stored language on each call, so a language change applies at the next
 * query without reopening anything.
 */
package com.talvavel.ependininshortasozleri;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The app's one database: the stories with their likes, and a one-row settings table (theme 0 day,
 * 1 night; language 0 en, 1 ru, 2 tr, 3 tk; text size in sp). Its schema and first rows come from
 * assets/stories.sql when the database is first created.
 */
public class DataBaseAccess extends SQLiteOpenHelper {
    /**
     * With version 1 given to the helper, onCreate runs only when this file does not exist yet.
     */
    private static final String DATABASE_NAME = "stories.db";
    private static final String SCHEMA_ASSET = "stories.sql";

    /**
     * Package-visible so tests can set it to null and get a new helper; getInstance is
     * synchronized so two threads cannot each build one.
     */
    static DataBaseAccess instance;
    private final Context context;

    private DataBaseAccess(Context context) {
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
    }

    /**
     * Keeps the application context, not the caller's, so a passed Activity is not held by the
     * singleton after it is destroyed.
     */
    public static synchronized DataBaseAccess getInstance(Context context) {
        if (instance == null)
            instance = new DataBaseAccess(context.getApplicationContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // One statement per ";" at a line's end.
        try (InputStream in = context.getAssets().open(SCHEMA_ASSET);
             Scanner statements = new Scanner(in, "UTF-8").useDelimiter(";\\s*\\n")) {
            while (statements.hasNext()) {
                String sql = statements.next().trim();
                if (!sql.isEmpty())
                    db.execSQL(sql);
            }
        } catch (IOException e) {
            // Throwing out of onCreate leaves the database without its version set, so the next
            // open runs onCreate again.
            throw new IllegalStateException("cannot read " + SCHEMA_ASSET, e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Reads the column from the first row; it relies on settings holding a row, since the result
     * of moveToFirst is not checked.
     */
    private int getSetting(String column) {
        try (Cursor cursor = getReadableDatabase().query("settings", new String[]{column}, null, null, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    /**
     * With a null where clause every row of settings is updated, which is the single row the
     * getters read.
     */
    private void updateSetting(String column, int value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        getWritableDatabase().update("settings", values, null, null);
    }

    public int getAppTheme() {
        return getSetting("theme");
    }

    public void updateAppTheme(int theme) {
        updateSetting("theme", theme);
    }

    public int getLanguage() {
        return getSetting("language");
    }

    public void updateLanguage(int language) {
        updateSetting("language", language);
    }

    public int getTextSize() {
        return getSetting("text_size");
    }

    public void updateTextSize(int textSize) {
        updateSetting("text_size", textSize);
    }

    /**
     * Writes only the liked column, keyed on the model's id; an id not in stories updates nothing.
     */
    public void updateModelLike(Model model) {
        ContentValues values = new ContentValues();
        values.put("liked", model.getLike());
        getWritableDatabase().update("stories", values, "id = ?", new String[]{String.valueOf(model.getId())});
    }

    /** The stories of the stored language, in id order. */
    public List<Model> getAllModels() {
        return getModels("language = ?");
    }

    /** The liked stories of the stored language, in id order. */
    public List<Model> getAllLikedModels() {
        return getModels("language = ? AND liked = 1");
    }

    /**
     * Each selection must hold exactly one '?', since the only argument bound is the stored
     * language, read afresh through getLanguage on every call.
     */
    private List<Model> getModels(String selection) {
        List<Model> models = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("stories", new String[]{"id", "liked", "language", "title", "content"},
                selection, new String[]{String.valueOf(getLanguage())}, null, null, "id")) {
            while (cursor.moveToNext())
                models.add(new Model(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getString(3), cursor.getString(4)));
        }
        return models;
    }
}
