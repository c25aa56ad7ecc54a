/*
 * Stores placards in a SQLite table and hands them out by id through an in-memory LruCache. It is
 * a process-wide singleton: initInstance must run once with a Context before getInstance returns
 * anything but null. Writes go straight to the database, while getPlacard checks the cache first
 * and loads and caches a row only on a miss. The query and write methods are synchronized on the
 * one instance, and most of them open the database, run their statement and close it again.
 */
package bd.org.qm.android.notifications;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.LruCache;

import org.json.JSONException;
import org.json.JSONObject;

public class PlacardCache extends SQLiteOpenHelper {

    private static final String DB_NAME = "placards.sqlite";
    private static final int DB_VERSION = 1;

    private static PlacardCache instance;

    public static void initInstance(Context context) {

        // Calls after the first are ignored, so the first Context passed is the one the helper is
        // built with.
        if (instance == null)
            instance = new PlacardCache(context);
    }

    public static PlacardCache getInstance() {
        return instance;
    }

    private final Cache cache;

    /**
     * There is no sizeOf override, so each entry counts as 1 and the limit is a number of
     * placards, not bytes.
     */
    private class Cache extends LruCache<Integer, Placard> {

        Cache(int maxSize) {
            super(maxSize);
        }
    }

    private PlacardCache(Context context) {

        super(context, DB_NAME, null, DB_VERSION);

        // With a 256 MiB heap, for example, 268435456 / 1024 / 8 gives a limit of 32768 entries.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
        cache = new Cache(cacheSize);
    }

    public synchronized int insert(Placard card) {

        ContentValues values = getValues(card);
        // Dropping id lets AUTOINCREMENT pick the key; otherwise the 0 of an unsaved placard would
        // be written as the id.
        values.remove("id");

        SQLiteDatabase db = getWritableDatabase();
        db.insert("placards", null, values);
        // last_insert_rowid is per connection, so it must be read on this db before the close
        // below.
        int id = getLastInsertedId(db);

        db.close();

        return id;
    }

    public synchronized int[] getSortedIds() {
        // AUTOINCREMENT ids only grow, so descending id order puts the newest insert first.
        return getAllIdsFrom("select id from placards order by id desc", null);
    }

    public synchronized int unreadCount() {

        int count = 0;
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery("select count(*) from placards where isRead = " + 0, null);

        if (cursor.moveToFirst())
            count = cursor.getInt(0);

        cursor.close();

        db.close();
        return count;
    }

    public synchronized Placard getPlacard(int id) {
        // Cached placards are not touched by markAsRead; a cached object's read flag changes only
        // through its own handleAction.
        Placard placard = cache.get(id);

        if (placard == null) {
            placard = getFromDb(id);

            // A missing row gives null, which is not cached, since LruCache.put throws on a null
            // value.
            if (placard != null)
                cache.put(id, placard);
        }

        return placard;
    }

    public synchronized Placard createRemoteMessage(String title, String description, String id) {

        JSONObject object = new JSONObject();

        try {
            object.put(Placard.KEY_TITLE, title);
            object.put(Placard.KEY_DES, description);
            object.put(Placard.KEY_UID, id);
        } catch (JSONException exp) {
            exp.printStackTrace();
        }

        String handler = RemoteMessageHandler.class.getName();
        Placard placard = new Placard(0, object, false, handler, System.currentTimeMillis());
        // insert returns the new row id and getPlacard reads the row back, so the result carries
        // its real id instead of 0.
        return getPlacard(insert(placard));
    }

    public synchronized Placard createRemoteMessage(String title, String description,
                                                    String id, Class<?> clazz) {

        JSONObject object = new JSONObject();

        try {
            object.put(Placard.KEY_TITLE, title);
            object.put(Placard.KEY_DES, description);
            object.put(Placard.KEY_UID, id);
        } catch (JSONException exp) {
            exp.printStackTrace();
        }

        String handler = clazz.getName();
        // This overload only builds the placard: it is not inserted and keeps id 0, so the caller
        // decides whether to pass it to insert.
        return new Placard(0, object, false, handler, System.currentTimeMillis());
    }

    public synchronized void clearDataSet() {
        SQLiteDatabase db = getWritableDatabase();
        // Cache entries are left in place, but AUTOINCREMENT never reuses deleted ids, so they
        // cannot be returned for new rows.
        db.execSQL("delete from placards");
        db.close();
    }

    public synchronized int getUnreadCount() {

        int count = 0;
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery("select count(*) from placards where isRead = " + 0, null);

        if (cursor.moveToFirst())
            count = cursor.getInt(0);

        cursor.close();
        db.close();

        return count;
    }

    public synchronized void markAsRead(int id) {

        ContentValues values = new ContentValues();
        values.put("isRead", 1);

        SQLiteDatabase db = getWritableDatabase();
        // Only the row is updated; a cached copy keeps whatever read flag it already had.
        db.update("placards", values, "id = ?", new String[]{String.valueOf(id)});
        db.close();
    }

    private synchronized Placard getFromDb(int id) {
        return getFrom("select * from placards where id = ?", new String[]{String.valueOf(id)});
    }

    private synchronized int[] getAllIdsFrom(String query, String[] selectionArgs) {

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query, selectionArgs);
        // The array is sized by the row count, so an empty table gives an empty array.
        int[] ids = new int[cursor.getCount()];

        if (cursor.moveToFirst()) {

            int index = 0;
            int columnIndex = cursor.getColumnIndex("id");

            do {
                int id = cursor.getInt(columnIndex);
                ids[index] = id;
                index++;
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return ids;
    }

    public synchronized int getLastInsertedId(SQLiteDatabase db) {
        int num = 0;

        String sql = "SELECT last_insert_rowid()";

        Cursor cursor = db.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            num = cursor.getInt(0);
        }

        cursor.close();
        return num;
    }

    private synchronized Placard getFrom(String query, String[] selectionArgs) {

        Placard placard = null;

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query, selectionArgs);

        if (cursor.moveToFirst()) {
            placard = getFrom(cursor);
        }

        cursor.close();
        db.close();

        return placard;
    }

    public static ContentValues getValues(Placard placard) {

        ContentValues values = new ContentValues();
        values.put("id", placard.id);
        values.put("isRead", placard.isPlacardRead() ? 1 : 0);
        values.put("data", placard.data.toString());
        values.put("cls", placard.placardHandlerClassName);
        values.put("time", placard.time);

        return values;
    }

    public static Placard getFrom(Cursor cursor) {

        Placard placard = null;

        try {

            // Any failure, such as data text that is not valid JSON, is printed and yields null.
            placard = new Placard(
                    cursor.getInt(cursor.getColumnIndex("id")),
                    new JSONObject(cursor.getString(cursor.getColumnIndex("data"))),
                    cursor.getInt(cursor.getColumnIndex("isRead")) == 1,
                    cursor.getString(cursor.getColumnIndex("cls")),
                    cursor.getLong(cursor.getColumnIndex("time")));
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        return placard;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // These column names must match the keys used in getValues and getFrom(Cursor).
        db.execSQL("create table placards(id integer not null" +
                " primary key autoincrement,isRead integer,data text,cls text,time integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
