/*
 * Exercises AppView through Robolectric. Each test stores apps under appsList or favAppsList and
 * builds a fresh AppView so it reads them at creation. It then clicks views, bottom sheets and the
 * tab's WebView clients, and checks the stored lists, started intents and visibility. Bottom
 * sheets are found as DialogFragments by tag after idling the main looper. Ads, updates and
 * permissions are checked through the installer setting, the Play Core test double and a
 * permission delegate.
 */
package com.allanix.allinone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.adblock.cache.AdBlockCache;
import app.view.AppViewTabFragment;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AppViewTest extends AppTest {

    AppView start() {
        // setup runs create, start and resume and makes the activity visible, so the stored lists
        // are already read when this returns.
        return Robolectric.buildActivity(AppView.class).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View sheet(AppView view, String tag) {
        // Idling first lets a committed fragment transaction run, so the sheet can be found by its
        // tag.
        idle();
        return ((DialogFragment) view.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    static View menu(AppView view) {
        // Tests call menu again before each action, reopening the sheet through mainFab.
        view.mainFab.performClick();
        return sheet(view, "ModalBottomSheetMenu");
    }

    @Test
    public void startsEmptyThenRestoresStoredAppsShowingTheLast() throws Exception {
        // With nothing stored, the empty layout, its button and the empty favourites view are all
        // shown.
        AppView empty = start();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_app_layout).getVisibility());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_app_btn).getVisibility());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.id_fav_apps_empty_view).getVisibility());

        storeApps("Mail", "https://mail.example/", "Chat", "https://chat.example/");
        // Two stored apps reopen as two tabs with the last one selected: index 1 loads the Chat
        // link with its start screen still up.
        AppView view = start();
        assertEquals(2, view.openedApps.size());
        AppViewTabFragment tab = view.currentFragment;
        assertEquals(1, view.selectedIndex);
        assertEquals("https://chat.example/", shadowOf(tab.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, tab.startScreen.getVisibility());
        assertEquals("Chat", ((TextView) tab.getView().findViewById(R.id.id_app_view_app_name)).getText());
        assertEquals(View.GONE, view.findViewById(R.id.no_app_layout).getVisibility());
    }

    @Test
    public void openNewAppStartsMainActivityWhileFewerThanElevenAreOpen() throws Exception {
        AppView view = start();
        view.findViewById(R.id.no_app_btn).performClick();
        Intent intent = shadowOf(view).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // app_number is one more than the number of opened apps: 1 with none, and 3 after two were
        // restored; ad_after is 3 here.
        assertEquals(1, intent.getIntExtra("app_number", 0));
        assertEquals(3, intent.getIntExtra("ad_after", 0));

        storeApps("Mail", "https://mail.example/", "Chat", "https://chat.example/");
        view = start();
        menu(view).findViewById(R.id.id_bottom_menu_open_new_app).performClick();
        assertEquals(3, shadowOf(view).getNextStartedActivity().getIntExtra("app_number", 0));

        while (view.openedApps.size() < 11) view.openedApps.add(view.openedApps.get(0));
        // After padding the list to 11 entries by repeating the first, no activity starts and a
        // toast reports the limit instead.
        menu(view).findViewById(R.id.id_bottom_menu_open_new_app).performClick();
        assertNull(shadowOf(view).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("11 or more apps are opened"));
    }

    @Test
    public void webTabStoresFinishedPagesKeepsLinksAndBlocksAdHosts() throws Exception {
        storeApps("Mail", "https://mail.example/");
        AppView view = start();
        AppViewTabFragment tab = view.currentFragment;
        WebViewClient client = shadowOf(tab.webView).getWebViewClient();
        // A finished page hides the progress bar and start screen, and writes the final URL and
        // the page title into the first stored entry, replacing the opening link.
        client.onPageFinished(tab.webView, "https://mail.example/inbox");
        assertEquals(View.GONE, tab.progressBar.getVisibility());
        assertEquals(View.GONE, tab.startScreen.getVisibility());
        assertEquals("https://mail.example/inbox", stored("appsList").getJSONObject(0).getString("app_link"));
        assertEquals(tab.webView.getTitle(), stored("appsList").getJSONObject(0).getString("app_name"));

        // Returning true keeps the navigation in the tab, whose WebView loads the link itself.
        assertTrue(client.shouldOverrideUrlLoading(tab.webView, "https://elsewhere.example/"));
        assertEquals("https://elsewhere.example/", shadowOf(tab.webView).getLastLoadedUrl());

        // A blocked host gets a response with no data. An allowed one gets null, so the WebView
        // loads it normally, and the verdict false is cached under the full URL.
        assertEquals(0, client.shouldInterceptRequest(tab.webView, "https://ad.doubleclick.net/a.js").getData().available());
        assertNull(client.shouldInterceptRequest(tab.webView, "https://mail.example/app.js"));
        assertEquals(false, AdBlockCache.results.get("https://mail.example/app.js"));
        // An answer once stored is used again, without checking the URL anew.
        AdBlockCache.results.put("https://mail.example/app.js", true);
        assertEquals(0, client.shouldInterceptRequest(tab.webView, "https://mail.example/app.js").getData().available());
    }

    @Test
    public void fileInputGetsTheChosenFileTheCameraPhotoOrNullOnCancelOnce() throws Exception {
        // Registering an app for ACTION_IMAGE_CAPTURE makes the chooser carry a capture intent as
        // its first initial intent.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.example";
        camera.activityInfo.name = "Camera";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        storeApps("Mail", "https://mail.example/");
        AppView view = start();
        AppViewTabFragment tab = view.currentFragment;
        WebChromeClient chrome = shadowOf(tab.webView).getWebChromeClient();
        List<Uri[]> answers = new ArrayList<>();
        chrome.onShowFileChooser(tab.webView, answers::add, null);
        Intent chooser = shadowOf(view).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent capture = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        // The capture writes to tab.cameraImagePath; the two are compared by path only.
        assertEquals(Uri.parse(tab.cameraImagePath).getPath(), ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(view).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://images/1")));
        // An OK result with data passes that URI to the page's callback.
        assertEquals("content://images/1", answers.get(0)[0].toString());

        chrome.onShowFileChooser(tab.webView, answers::add, null);
        shadowOf(view).receiveResult(shadowOf(view).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // After a cancel, null is delivered once, and a late result for the first chooser adds
        // nothing, so the list still holds two answers.
        shadowOf(view).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://images/2")));
        assertEquals(2, answers.size());
        assertNull(answers.get(1));

        chrome.onShowFileChooser(tab.webView, answers::add, null);
        shadowOf(view).receiveResult(shadowOf(view).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // An OK result without data is taken as the camera photo, so the callback gets the
        // cameraImagePath URI.
        assertEquals(Uri.parse(tab.cameraImagePath), answers.get(2)[0]);
    }

    @Test
    public void menuSheetActionsAndTheStripOfAppsNotInstalled() throws Exception {
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        // com.example.notes is installed before start. The strip fills asynchronously from the
        // content server, hence waitFor, and then holds one entry whose tap opens its market
        // details page.
        shadowOf(context.getPackageManager()).installPackage(notes);
        storeApps("Mail", "https://mail.example/");
        AppView view = start();
        waitFor(() -> view.moreApps.size() > 0);
        RecyclerView strip = menu(view).findViewById(R.id.id_cool_apps_recycler_view);
        assertEquals(1, strip.getAdapter().getItemCount());
        item(strip, 0).performClick();
        assertEquals("market://details?id=com.example.weather", shadowOf(view).getNextStartedActivity().getDataString());

        // Each menu entry is checked on its own reopened sheet: settings starts SettingsActivity,
        // opened apps shows its layout, and close app shows the exit sheet.
        menu(view).findViewById(R.id.id_bottom_menu_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
        menu(view).findViewById(R.id.id_bottom_menu_opened_apps).performClick();
        assertEquals(View.VISIBLE, view.openedAppsLayout.getVisibility());
        menu(view).findViewById(R.id.id_bottom_menu_close_app).performClick();
        assertTrue(sheet(view, "BottomSheetExit").isShown());

        // A long press on mainFab makes the left layout visible and turns the main layout
        // invisible.
        view.mainFab.performLongClick();
        assertEquals(View.VISIBLE, view.leftFabLayout.getVisibility());
        assertEquals(View.INVISIBLE, view.mainFabLayout.getVisibility());
    }

    @Test
    public void openedAppsListShowsTheTappedAppAndHides() throws Exception {
        storeApps("Mail", "https://mail.example/", "Chat", "https://chat.example/");
        AppView view = start();
        // Two opened apps give two rows; tapping row 0 selects that tab, loads Mail and hides the
        // list.
        view.showCategoryList();
        RecyclerView list = view.findViewById(R.id.id_category_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        item(list, 0).performClick();
        idle();
        assertEquals(0, view.selectedIndex);
        assertEquals("https://mail.example/", shadowOf(view.currentFragment.webView).getLastLoadedUrl());
        assertEquals(View.GONE, view.openedAppsLayout.getVisibility());
    }

    @Test
    public void backHidesTheListThenGoesBackThenExitSheetClosesTheApp() throws Exception {
        storeApps("Mail", "https://mail.example/", "Chat", "https://chat.example/");
        AppView view = start();
        view.showCategoryList();
        // Back works in order: first it hides the opened-apps list, then it goes back in the
        // WebView while that can go back, and only then does it open the exit sheet.
        view.onBackPressed();
        assertEquals(View.GONE, view.openedAppsLayout.getVisibility());
        shadowOf(view.currentFragment.webView).setCanGoBack(true);
        view.onBackPressed();
        assertEquals(1, shadowOf(view.currentFragment.webView).getGoBackInvocations());

        shadowOf(view.currentFragment.webView).setCanGoBack(false);
        view.onBackPressed();
        View exit = sheet(view, "BottomSheetExit");
        ViewGroup ad = exit.findViewById(R.id.google_native_ad_container);
        // The exit sheet holds a native ad view as the first child of its ad container.
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertTrue(ad.getChildAt(0) instanceof UnifiedNativeAdView);
        // Exiting closes the current tab: Chat is removed from the store, Mail remains, and the
        // opened-apps list shows what is left.
        exit.findViewById(R.id.id_bottom_exit).performClick();
        idle();
        assertEquals(1, stored("appsList").length());
        assertEquals("Mail", stored("appsList").getJSONObject(0).getString("app_name"));
        assertEquals(View.VISIBLE, view.openedAppsLayout.getVisibility());

        // With no apps stored there is no tab to close, so exit finishes the activity instead.
        storeApps();
        AppView empty = start();
        empty.onBackPressed();
        sheet(empty, "BottomSheetExit").findViewById(R.id.id_bottom_exit).performClick();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void favoritesShowInOrderOpenOnTapAndGoOnLongPress() throws Exception {
        JSONArray favorites = new JSONArray();
        // The favourites are stored as Zine then Atlas, yet the grid shows Atlas first, so the
        // last stored favourite comes first.
        for (String name : new String[]{"Zine", "Atlas"}) {
            favorites.put(new JSONObject().put("app_name", name).put("app_link", "https://" + name + ".example/").put("app_icon_link", "icon").put("app_category", "news"));
        }
        store("favAppsList", new JSONObject().put("apps", favorites));
        AppView view = start();
        RecyclerView grid = view.findViewById(R.id.id_fav_apps_recycler_view);
        assertEquals(View.GONE, view.findViewById(R.id.id_fav_apps_empty_view).getVisibility());
        assertEquals("Atlas", ((TextView) item(grid, 0).findViewById(R.id.id_app_name)).getText());
        // Tapping a favourite stores it in appsList and opens its link in the current tab.
        item(grid, 0).performClick();
        idle();
        assertEquals("Atlas", stored("appsList").getJSONObject(0).getString("app_name"));
        assertEquals("https://Atlas.example/", view.currentFragment.url);

        // A long press on position 1, Zine, removes it from favAppsList and from the grid, leaving
        // Atlas alone.
        item(grid, 1).performLongClick();
        assertEquals(1, stored("favAppsList").length());
        assertEquals("Atlas", stored("favAppsList").getJSONObject(0).getString("app_name"));
        assertEquals(1, ((RecyclerView) view.findViewById(R.id.id_fav_apps_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void openAppWithAdShowsAnInterstitialEveryThirdOpenOnStoreInstallsThenTheNewestApp() throws Exception {
        installedFromStore();
        storeApps("Mail", "https://mail.example/");
        AppView view = start();
        SharedPreferences prefs = view.getSharedPreferences("ads_pref", Context.MODE_PRIVATE);
        // With ad_count at 8, the next open resets it to 0 and shows no interstitial, and the
        // newest stored app, Chat at index 1, is selected.
        prefs.edit().putInt("ad_count", 8).apply();
        storeApps("Mail", "https://mail.example/", "Chat", "https://chat.example/");
        view.openAppWithAd();
        idle();
        assertNull(view.interstitialAd);
        assertEquals(0, prefs.getInt("ad_count", -1));
        assertEquals(1, view.selectedIndex);

        storeApps("Mail", "https://mail.example/", "Chat", "https://chat.example/", "News", "https://news.example/");
        // From 0 the count goes to 1, and the progress dialog shows until the looper is idled.
        // Afterwards interstitialAd is set with a() false, and News at index 2 is selected.
        view.openAppWithAd();
        assertTrue(view.adProgressDialog.isShowing());
        assertEquals(1, prefs.getInt("ad_count", -1));
        idle();
        assertFalse(view.adProgressDialog.isShowing());
        assertFalse(view.interstitialAd.a());
        assertEquals(2, view.selectedIndex);
    }

    @Test
    public void permissionsAreAskedAtCreateAndTheMandatoryDialogAsksAgain() {
        List<String> asked = new ArrayList<>();
        // The delegate records each request as its code followed by the permission list and
        // returns true, so the platform request is not made.
        ActivityCompat.setPermissionCompatDelegate(new ActivityCompat.PermissionCompatDelegate() {
            @Override
            public boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
                return asked.add(requestCode + Arrays.toString(permissions));
            }

            @Override
            public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                return false;
            }
        });
        // Denying all three permissions makes create ask for them together under request code 1.
        shadowOf((Application) context).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<AppView> controller = Robolectric.buildActivity(AppView.class).create();
        assertEquals(Arrays.asList("1[android.permission.CAMERA, android.permission.READ_EXTERNAL_STORAGE, android.permission.WRITE_EXTERNAL_STORAGE]"), asked);

        // With a rationale due for storage reading, start shows the Permission Needed dialog, and
        // its positive button asks for that one permission again.
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        controller.start();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        AlertDialog dialog = (AlertDialog) dialogs.get(dialogs.size() - 1);
        assertEquals("Permission Needed", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1[android.permission.READ_EXTERNAL_STORAGE]", asked.get(1));
        // The dialog shown just before it closes on its negative button.
        dialog = (AlertDialog) dialogs.get(dialogs.size() - 2);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Resetting the delegate keeps it from catching requests in later tests.
        ActivityCompat.setPermissionCompatDelegate(null);
    }

    /** Hands AppView the store's test double, as the factory would hand it the store's manager. */
    @Implements(AppUpdateManagerFactory.class)
    public static class ShadowUpdates {
        /**
         * The test sets this before the activity is built, and create returns it for any context.
         */
        static FakeAppUpdateManager updates;

        @Implementation
        public static AppUpdateManager create(Context context) {
            return updates;
        }
    }

    /**
     * The shadow replaces the factory, and instrumentedPackages has Robolectric instrument the
     * appupdate package so the shadow takes effect there.
     */
    @Test
    @Config(shadows = ShadowUpdates.class, instrumentedPackages = "com.google.android.play.core.appupdate")
    public void flexibleUpdateStartsThenInstallsFromTheDownloadedDialog() {
        ShadowUpdates.updates = new FakeAppUpdateManager(context);
        // setUpdateAvailable(2) offers version code 2; the fake then shows its confirmation
        // dialog, which shows that the activity asked for the update.
        ShadowUpdates.updates.setUpdateAvailable(2);
        start();
        idle();
        assertTrue(ShadowUpdates.updates.isConfirmationDialogVisible());
        ShadowUpdates.updates.userAcceptsUpdate();
        ShadowUpdates.updates.downloadStarts();
        // The fake walks through acceptance, download start and completion; the activity then
        // shows New Update!, and its positive button starts the install.
        ShadowUpdates.updates.downloadCompletes();
        idle();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("New Update!", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ShadowUpdates.updates.isInstallSplashScreenVisible());
    }

    @Test
    public void bannerShowsInTheTabOnlyOnStoreInstalls() throws Exception {
        storeApps("Mail", "https://mail.example/");
        ViewGroup banner = start().currentFragment.getView().findViewById(R.id.google_banner_container);
        // Without a store installer the banner container stays empty; after installedFromStore, a
        // freshly started AppView's tab holds an AdView.
        assertEquals(0, banner.getChildCount());
        installedFromStore();
        banner = start().currentFragment.getView().findViewById(R.id.google_banner_container);
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }
}
