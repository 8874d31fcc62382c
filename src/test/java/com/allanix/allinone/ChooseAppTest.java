/*
 * Drives the app-choosing screens under Robolectric: MainActivity with its all-apps and categories
 * pages, and CategoryApps for one category. The helpers build each activity from an intent that
 * carries app_number and ad_after, plus default_tab for MainActivity, and then read rows out of
 * the pages' RecyclerViews. The tests check what ends up stored under socialList and appsList,
 * which activity starts next and with which extras, when each activity finishes, and when an
 * interstitial holds that finish back. Storage, the context and row lookup come from the base
 * class, so a value written in one step (such as appsList) is what the next activity built in the
 * same test reads.
 */
package com.allanix.allinone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.transition.RequestQueues;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class ChooseAppTest extends AppTest {

    /**
     * Builds MainActivity with three apps, ad_after 3 and the given tab. It returns only once the
     * categories page's list has an adapter, because list() yields null before then and the tests
     * read both pages straight away.
     */
    MainActivity main(int defaultTab) throws Exception {
        Intent intent = new Intent(context, MainActivity.class).putExtra("app_number", 3).putExtra("ad_after", 3).putExtra("default_tab", defaultTab);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> list(activity.categoriesPage) != null);
        return activity;
    }

    /**
     * Returns null while the page's list has no adapter, which is the condition main() polls on.
     * The page must be a Fragment whose view already exists; otherwise getView() gives null and
     * the lookup throws.
     */
    static RecyclerView list(Object page) {
        RecyclerView list = ((Fragment) page).getView().findViewById(R.id.id_social_list_recycler_view);
        return list.getAdapter() == null ? null : list;
    }

    /**
     * Reads the text of the view with this id inside the row at this position. That view must be a
     * TextView, or the cast fails.
     */
    static String name(RecyclerView list, int position, int id) {
        return ((TextView) item(list, position).findViewById(id)).getText().toString();
    }

    /**
     * CategoryApps for social_media with app_number 2 and ad_after 3. The back-press check reads
     * these same numbers back from the next intent, so changing them changes that test's
     * expectations.
     */
    CategoryApps categoryApps() {
        Intent intent = new Intent(context, CategoryApps.class).putExtra("category", "social_media").putExtra("app_number", 2).putExtra("ad_after", 3);
        return Robolectric.buildActivity(CategoryApps.class, intent).setup().get();
    }

    /**
     * Stores the social list file from the stub content folder under socialList, so CategoryApps
     * can build its grid without MainActivity fetching first. The path is relative to the
     * directory the tests run from.
     */
    void storeSocialList() throws Exception {
        store("socialList", new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/content/socialList/social_list.json")))));
    }

    @Test
    public void mainActivityStoresTheFetchedListFillsBothTabsAndPicksTheTab() throws Exception {
        MainActivity activity = main(1);
        // The stored list has four apps. All four show on the all-apps page, while the categories
        // page has three rows.
        assertEquals(4, stored("socialList").length());
        assertEquals(4, list(activity.allAppsPage).getAdapter().getItemCount());
        assertEquals(3, list(activity.categoriesPage).getAdapter().getItemCount());
        // Tab 1 was asked for, so the pager must sit on its second page.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.id_all_apps_pager)).getCurrentItem());
        // Asserts that default_tab 2, which is past the two pages, leaves the pager on page 0.
        assertEquals(0, ((ViewPager) main(2).findViewById(R.id.id_all_apps_pager)).getCurrentItem());
    }

    @Test
    public void aFailedFetchShowsTheErrorDialogWhoseOkayFinishes() throws Exception {
        // Points the content base at a folder with no list, so the list request gets an error. The
        // field is static and stays changed for the rest of this test.
        RequestQueues.contentBase += "missing/";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error!!!", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the button click posted before checking that the activity is finishing.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTappedAppIsStoredMainActivityClosesAndAppViewShowsIt() throws Exception {
        MainActivity activity = main(0);
        assertEquals("Bazaar", name(list(activity.allAppsPage), 0, R.id.id_app_name));
        item(list(activity.allAppsPage), 0).performClick();
        assertEquals("Bazaar", stored("appsList").getJSONObject(0).getString("app_name"));
        assertTrue(activity.isFinishing());
        assertEquals("https://bazaar.example/", Robolectric.buildActivity(AppView.class).setup().get().currentFragment.url);

        // After installedFromStore(), a tap shows the progress dialog and leaves the activity
        // open. Only when the main looper idles does the dialog close and the activity finish.
        installedFromStore();
        MainActivity withAd = main(0);
        item(list(withAd.allAppsPage), 1).performClick();
        assertTrue(withAd.progressDialog.isShowing());
        assertFalse(withAd.isFinishing());
        ShadowLooper.idleMainLooper();
        assertFalse(withAd.progressDialog.isShowing());
        assertTrue(withAd.isFinishing());
    }

    @Test
    public void aTappedCategoryOpensCategoryAppsWithTheCounters() throws Exception {
        MainActivity activity = main(1);
        RecyclerView categories = list(activity.categoriesPage);
        assertEquals("Social Media", name(categories, 0, R.id.id_category_name));
        // The click goes to id_category inside the row, not to the row itself. MainActivity's
        // app_number 3 and ad_after 3 are passed on unchanged along with the category key.
        item(categories, 0).findViewById(R.id.id_category).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryApps.class.getName(), intent.getComponent().getClassName());
        assertEquals("social_media", intent.getStringExtra("category"));
        assertEquals(3, intent.getIntExtra("app_number", 0));
        assertEquals(3, intent.getIntExtra("ad_after", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void categoryAppsShowsTheCategoryInOrderOpensAppsAndGoesBackToCategories() throws Exception {
        // With nothing stored under socialList, CategoryApps cannot build its grid and shows this
        // toast instead.
        categoryApps();
        assertEquals("Cannot fetch App List", ShadowToast.getTextOfLatestToast());

        storeSocialList();
        CategoryApps activity = categoryApps();
        assertEquals("Social Media", activity.getSupportActionBar().getTitle());
        // Only two of the stored apps are in social_media, and they keep their stored order.
        // Tapping the second stores it as appsList's first entry, which AppView then opens.
        assertEquals(2, activity.recyclerView.getAdapter().getItemCount());
        assertEquals("Friendbook", name(activity.recyclerView, 0, R.id.id_app_name));
        item(activity.recyclerView, 1).performClick();
        assertEquals("Chirp", stored("appsList").getJSONObject(0).getString("app_name"));
        assertTrue(activity.isFinishing());
        assertEquals("https://chirp.example/", Robolectric.buildActivity(AppView.class).setup().get().currentFragment.url);

        // Back leads to MainActivity on the categories tab (1), carrying this activity's
        // app_number 2 and ad_after 3.
        activity = categoryApps();
        activity.onBackPressed();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("default_tab", 0));
        assertEquals(2, intent.getIntExtra("app_number", 0));
        assertEquals(3, intent.getIntExtra("ad_after", 0));
    }

    @Test
    public void categoryAppsCountsOpensModuloTenWithAnAdAtZeroThreeAndSevenOnStoreInstalls() throws Exception {
        storeSocialList();
        installedFromStore();
        SharedPreferences prefs = context.getSharedPreferences("ads_pref", Context.MODE_PRIVATE);
        // ad_count rises by one modulo 10 with each tapped app: 9 gives 0, 3 gives 4, 5 gives 6
        // and 7 gives 8. Only a count of 3 or 7 before the tap creates an interstitial.
        int[] counts = {9, 3, 5, 7};
        boolean[] ads = {false, true, false, true};
        for (int i = 0; i < counts.length; i++) {
            prefs.edit().putInt("ad_count", counts[i]).apply();
            CategoryApps activity = categoryApps();
            item(activity.recyclerView, 0).performClick();
            assertEquals((counts[i] + 1) % 10, prefs.getInt("ad_count", -1));
            assertEquals(ads[i], activity.interstitialAd != null);
            // Even with an ad, the finish only waits for the main looper to run.
            ShadowLooper.idleMainLooper();
            assertTrue(activity.isFinishing());
        }
    }
}
