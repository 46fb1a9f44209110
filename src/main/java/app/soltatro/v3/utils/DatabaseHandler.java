/*
 * Stores liked videos in a SQLite table keyed by video id, with the whole Video serialized by Gson
 * in a second column. The instance methods don't use the helper they belong to. They all go
 * through the process-wide DatabaseManager, whose initialize must run first, and getDatabase opens
 * the writable database lazily on first use.
 */
package app.soltatro.v3.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.soltatro.v3.api.models.media.Video;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The liked videos, kept whole (as JSON) so that the favorites page can list and play them.
 * DatabaseManager.INSTANCE must be initialized before use.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    public DatabaseHandler(Context context) {
        super(context, "favorites.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the primary key, so a video is stored at most once.
        db.execSQL("CREATE TABLE likes (id TEXT PRIMARY KEY, video TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean isLiked(String id) {
        try (Cursor cursor = DatabaseManager.INSTANCE.getDatabase()
                .rawQuery("SELECT 1 FROM likes WHERE id = ?", new String[]{id})) {
            // moveToFirst is true only when a row matched, and try-with-resources closes the
            // cursor either way.
            return cursor.moveToFirst();
        }
    }

    public void addLike(Video video) {
        ContentValues values = new ContentValues();
        values.put("id", video.id);
        values.put("video", new Gson().toJson(video));
        // REPLACE deletes the row with the same id and inserts a new one with a new rowid. So a
        // video liked again moves to the end of getLikedVideos, and its stored JSON is refreshed.
        DatabaseManager.INSTANCE.getDatabase().insertWithOnConflict("likes", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeLike(Video video) {
        // Matches by id only, so removing a video that is not liked deletes nothing.
        DatabaseManager.INSTANCE.getDatabase().delete("likes", "id = ?", new String[]{video.id});
    }

    /**
     * In the order they were liked.
     */
    public ArrayList<Video> getLikedVideos() {
        ArrayList<Video> videos = new ArrayList<>();
        Gson gson = new Gson();
        try (Cursor cursor = DatabaseManager.INSTANCE.getDatabase()
                .rawQuery("SELECT video FROM likes ORDER BY rowid", null)) {
            while (cursor.moveToNext()) {
                videos.add(gson.fromJson(cursor.getString(0), Video.class));
            }
        }
        return videos;
    }

    /**
     * One open database for the whole process, whichever handler asks.
     */
    public enum DatabaseManager {
        INSTANCE;

        private SQLiteOpenHelper helper;

        public synchronized void initialize(Context context) {
            if (helper == null) {
                // The application context keeps the single helper from holding an activity. Later
                // calls, with any context, keep the first helper.
                helper = new DatabaseHandler(context.getApplicationContext());
            }
        }

        synchronized SQLiteDatabase getDatabase() {
            // Before initialize has run, helper is null and this throws NullPointerException.
            return helper.getWritableDatabase();
        }
    }
}
