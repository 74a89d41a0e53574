/*
 * Keeps channels in two SQLite tables, favorite and history, that share one schema, so every
 * method works on either table by name. save writes all the channel fields as one row keyed by the
 * channel id, and a replace keeps a single row per id. read turns the rows back into Channel
 * objects, newest first. The favorite and history methods are thin wrappers that pass a table name
 * to save, read or a delete.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Favorite and history channels, one row per channel id in each table, newest first.
 */
public class FavoriteDb extends SQLiteOpenHelper {

    public static final String FAVORITE = "favorite";
    public static final String HISTORY = "history";

    public FavoriteDb(Context context) {
        // Database file anime.db at schema version 1, with the default cursor factory.
        super(context, "anime.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables get the same columns, which is why save and read can take the table name as
        // a plain parameter.
        for (String table : new String[]{FAVORITE, HISTORY}) {
            // id is a TEXT primary key, so a second insert for the same id conflicts, and
            // CONFLICT_REPLACE in save resolves the conflict.
            db.execSQL("CREATE TABLE " + table + " (id TEXT PRIMARY KEY, title TEXT, description TEXT, image TEXT,"
                    + " video_url TEXT, type TEXT, category_id INTEGER, category_name TEXT, source TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean isFavorite(String id) {
        // The id goes in as a bound argument, and moveToFirst is true exactly when a matching row
        // exists.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id FROM " + FAVORITE + " WHERE id = ?", new String[]{id});
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    public void addFavorite(Channel channel) {
        save(FAVORITE, channel);
    }

    public void removeFavorite(String id) {
        // Deleting an id that is not stored affects no rows and raises no error.
        getWritableDatabase().delete(FAVORITE, "id = ?", new String[]{id});
    }

    /** A channel played again moves to the top. */
    public void addHistory(Channel channel) {
        save(HISTORY, channel);
    }

    public void clearFavorites() {
        // A null where clause deletes every row in the table.
        getWritableDatabase().delete(FAVORITE, null, null);
    }

    public void clearHistory() {
        getWritableDatabase().delete(HISTORY, null, null);
    }

    public ArrayList<Channel> getFavorites() {
        return read(FAVORITE);
    }

    public ArrayList<Channel> getHistory() {
        return read(HISTORY);
    }

    // Replacing deletes the old row, so the channel gets the newest rowid.
    public final void save(String table, Channel channel) {
        ContentValues values = new ContentValues();
        // The int id is stored as text, for example 42 becomes "42", and read turns it back with
        // Integer.parseInt.
        values.put("id", String.valueOf(channel.getId()));
        values.put("title", channel.getTitle());
        values.put("description", channel.getDescription());
        values.put("image", channel.getImageUrl());
        values.put("video_url", channel.getVideoUrl());
        values.put("type", channel.getType());
        values.put("category_id", channel.getCategoryId());
        values.put("category_name", channel.getCategoryName());
        // The enum is stored by its name, and a null source stays SQL NULL so that read can give
        // null back.
        values.put("source", channel.getSource() == null ? null : channel.getSource().name());
        // The replace removes the earlier row, so read's rowid DESC order puts this channel first.
        // For example, history A, B, then A again reads back as A, B.
        getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public final ArrayList<Channel> read(String table) {
        ArrayList<Channel> channels = new ArrayList<>();
        // The table name is joined into the SQL text, so only the FAVORITE and HISTORY constants
        // are passed in here.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM " + table + " ORDER BY rowid DESC", null);
        while (cursor.moveToNext()) {
            Channel channel = new Channel();
            // Integer.parseInt throws NumberFormatException if a stored id is not a decimal int.
            channel.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("id"))));
            channel.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
            channel.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
            channel.setImageUrl(cursor.getString(cursor.getColumnIndexOrThrow("image")));
            channel.setVideoUrl(cursor.getString(cursor.getColumnIndexOrThrow("video_url")));
            channel.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
            // A NULL category_id reads back as 0.
            channel.setCategoryId(cursor.getInt(cursor.getColumnIndexOrThrow("category_id")));
            channel.setCategoryName(cursor.getString(cursor.getColumnIndexOrThrow("category_name")));
            String source = cursor.getString(cursor.getColumnIndexOrThrow("source"));
            // Enum.valueOf throws IllegalArgumentException if a stored name is not a ChannelSource
            // constant.
            channel.setSource(source == null ? null : ChannelSource.valueOf(source));
            channels.add(channel);
        }
        cursor.close();
        return channels;
    }
}
