/*
 * Each test feeds one input in directly (a URL, a raw category key, or a malformed or partial
 * stored list) and checks the outcome without any fetch.
 */
package com.allanix.allinone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import app.adblock.core.AdBlocker;
import app.view.CategoryItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The rules the jobs rest on: ad hosts, category names, and what a malformed or missing value does. */
public class RulesTest extends AppTest {

    @Test
    public void adHostsMatchTheirSubdomainsButNotLookalikes() {
        // init must run before isAd. Matching goes by whole host labels: a.b.doubleclick.net
        // counts, but notdoubleclick.net and doubleclick.net.example do not.
        AdBlocker.init(context);
        assertTrue(AdBlocker.isAd("https://doubleclick.net/x"));
        assertTrue(AdBlocker.isAd("https://a.b.doubleclick.net/x"));
        assertFalse(AdBlocker.isAd("https://notdoubleclick.net/x"));
        assertFalse(AdBlocker.isAd("https://doubleclick.net.example/x"));
    }

    @Test
    public void categoryDisplayNamesCapitaliseEachWord() {
        assertEquals("Social Media", CategoryItem.getDisplayName("social_media"));
        assertEquals("News", CategoryItem.getDisplayName("news"));
        assertNull(CategoryItem.getDisplayName(null));
    }

    @Test
    public void anAppsListWithoutItsArrayLeavesTheEmptyLayout() throws Exception {
        // apps holds a string rather than an array, so AppView opens with no apps and shows its
        // empty layout instead of failing.
        store("appsList", new JSONObject().put("apps", "not a list"));
        AppView view = Robolectric.buildActivity(AppView.class).setup().get();
        assertEquals(0, view.openedApps.size());
        assertEquals(View.VISIBLE, view.findViewById(R.id.no_app_layout).getVisibility());
    }

    @Test
    public void categoryAppsWithoutACategoryShowsAnEmptyGrid() throws Exception {
        store("socialList", new JSONObject().put("apps", new JSONArray().put(new JSONObject().put("category", "news"))));
        // An intent with no category gives a null title and an empty grid, even though the one
        // stored app has a category.
        CategoryApps activity = Robolectric.buildActivity(CategoryApps.class, new Intent()).setup().get();
        assertNull(activity.getSupportActionBar().getTitle());
        assertEquals(0, activity.recyclerView.getAdapter().getItemCount());
    }
}
