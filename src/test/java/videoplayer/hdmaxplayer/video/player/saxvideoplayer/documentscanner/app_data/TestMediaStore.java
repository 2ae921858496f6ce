/*
 * install registers the provider under the "media" authority, so the app's resolver calls on video
 * URIs land in one in-memory SQLite table, video. Tests seed rows with add, which goes through the
 * resolver as the app does, and read the row count straight from db with count.
 */
package videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.app_data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;

/**
 * Test helper: the external videos table of MediaStore (authority "media") in SQLite. As the
 * system's provider does, deleting a row deletes its file.
 */
public class TestMediaStore extends ContentProvider {
    /**
     * Created in onCreate. count reads it directly, without going through the resolver.
     */
    public SQLiteDatabase db;

    public static TestMediaStore install() {
        return Robolectric.buildContentProvider(TestMediaStore.class).create("media").get();
    }

    // Creates the file and its row; returns the row id.
    public long add(File file, long size, long durationMs, long dateAdded) throws IOException {
        // The file must exist on disk so that delete has a real file to remove. The title is the
        // name without .mp4, so a.mp4 gets title a.
        file.getParentFile().mkdirs();
        file.createNewFile();
        ContentValues v = new ContentValues();
        v.put("_display_name", file.getName());
        v.put("title", file.getName().replace(".mp4", ""));
        v.put("date_added", dateAdded);
        v.put("duration", durationMs);
        v.put("resolution", "1280x720");
        v.put("_size", size);
        v.put("_data", file.getPath());
        v.put("mime_type", "video/mp4");
        // Inserting through the resolver runs insert below. parseId reads the new row id back from
        // the returned URI, so a fresh store gives its first video id 1.
        return ContentUris.parseId(getContext().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v));
    }

    public int count() {
        Cursor c = db.rawQuery("SELECT _id FROM video", null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, empty on each install.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _display_name TEXT, title TEXT,"
                + " date_added INTEGER, duration INTEGER, resolution TEXT, _size INTEGER, _data TEXT, mime_type TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The URI is ignored: every query reads the video table with the caller's projection,
        // selection and order.
        return db.query("video", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // db.insert returns the new row id, or -1 on failure, and that id is appended to the
        // caller's URI.
        return ContentUris.withAppendedId(uri, db.insert("video", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Only the id at the end of the URI picks the row, and selection and args are ignored. The
        // file named in _data is removed before the row. The return is the number of rows deleted,
        // 0 for an unknown id.
        String[] id = {String.valueOf(ContentUris.parseId(uri))};
        Cursor c = db.query("video", new String[]{"_data"}, "_id = ?", id, null, null, null);
        if (c.moveToFirst()) {
            new File(c.getString(0)).delete();
        }
        c.close();
        return db.delete("video", "_id = ?", id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Updates change nothing and report 0 rows.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
