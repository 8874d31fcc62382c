/*
 * Key-value store in one SQLite table named store, with name as primary key and json as text. save
 * writes a JSONObject as text and replaces any row with the same key. read returns an open cursor,
 * which the caller must close. addToAppsList reads the "appsList" document, appends to it and
 * writes it back.
 */
package app.view;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps JSON texts by key in one table. read gives a cursor whose column 0 is the text, with no
 * row when nothing is stored under the key.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, String name) {
        // Version 1 with no upgrade steps. The file name comes from the caller, so each name is a
        // separate database.
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE store (name TEXT PRIMARY KEY, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void save(String key, JSONObject json) {
        ContentValues values = new ContentValues();
        values.put("name", key);
        values.put("json", json.toString());
        // CONFLICT_REPLACE removes the existing row for the key and inserts the new one, so a
        // second save under a key overwrites the first.
        getWritableDatabase().insertWithOnConflict("store", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public Cursor read(String key) {
        // The key is bound as an argument rather than pasted into the SQL, and the primary key
        // allows at most one row.
        return getReadableDatabase().rawQuery("SELECT json FROM store WHERE name = ?", new String[]{key});
    }

    /**
     * Appends the app to those stored under "appsList", with the keys AppView saves and restores.
     */
    public void addToAppsList(PageRecord record) throws JSONException {
        Cursor cursor = read("appsList");
        // With no stored document, it starts from an object holding an empty "apps" array. Stored
        // text that is not JSON, or that lacks an "apps" array, throws JSONException.
        JSONObject apps = cursor.moveToFirst() ? new JSONObject(cursor.getString(0)) : new JSONObject().put("apps", new JSONArray());
        cursor.close();
        JSONObject app = new JSONObject();
        app.put("app_name", record.getTitle());
        app.put("app_link", record.getUrl());
        // FavAppsAdapter matches stored favorites on the app_link key.
        app.put("app_icon_link", record.iconUrl);
        apps.getJSONArray("apps").put(app);
        save("appsList", apps);
    }
}
