/*
 * Subclasses share one setup: a new ContentServer per test, stopped in stopContent. The store
 * helpers write and read social.db through DatabaseHelper, where each key holds a JSON object
 * whose apps array is the list.
 */
package com.allanix.allinone;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.view.DatabaseHelper;

import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ContentServer;

/** Runs each test with the content server replacement up, and helps with the store and lists. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public ContentServer content;
    public Context context = ApplicationProvider.getApplicationContext();

    /** Permissions are granted but where a test takes them back. */
    @Before
    public void startContent() throws Exception {
        content = new ContentServer();
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopContent() {
        content.stop();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline is 5 seconds in nanoseconds. The loop idles the main looper every 10 ms
        // until done holds, and returns silently on timeout so the caller's own assertion reports
        // the failure.
        long deadline = System.nanoTime() + 5_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    public void store(String key, JSONObject json) {
        new DatabaseHelper(context, "social.db").save(key, json);
    }

    public JSONArray stored(String key) throws Exception {
        Cursor cursor = new DatabaseHelper(context, "social.db").read(key);
        // Returns null when the key has no row; otherwise the first column is parsed as JSON and
        // its apps array is returned.
        return cursor.moveToFirst() ? new JSONObject(cursor.getString(0)).getJSONArray("apps") : null;
    }

    /** Stores the apps under "appsList", given as name and link pairs. */
    public void storeApps(String... nameAndLink) throws Exception {
        JSONArray apps = new JSONArray();
        // Arguments are read two at a time, so an odd count throws ArrayIndexOutOfBoundsException
        // on the last name; a call with no arguments stores an empty list.
        for (int i = 0; i < nameAndLink.length; i += 2) {
            apps.put(new JSONObject().put("app_name", nameAndLink[i]).put("app_link", nameAndLink[i + 1]).put("app_icon_link", "icon"));
        }
        store("appsList", new JSONObject().put("apps", apps));
    }

    public void installedFromStore() {
        // Sets this package's installer name to the store's package, which turns on the store-only
        // paths tested in AppViewTest, such as the banner.
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "com.android.vending");
    }

    /** The item view at that position, once the list is laid out. */
    public static View item(RecyclerView list, int position) {
        // An exact 1080 by 1920 measure and layout creates holders for the rows that fit; a
        // position outside that area has no holder, and the call then throws NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
