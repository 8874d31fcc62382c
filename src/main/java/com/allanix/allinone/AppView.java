/*
 * Hosts a set of opened web apps inside one activity, showing one AppViewTabFragment at a time in
 * a single container, with menu sheets, favourites, ads and in-app updates around it. openedApps
 * and appFragments are parallel lists, index-aligned, that are saved as JSON under "appsList" in
 * social.db and rebuilt from it by restoreAppsList. onCreate wires the floating buttons, the
 * ad-loading dialog, permission requests, a remote fetch of more apps and an update check, then
 * restores the list and shows its last entry. onStart refreshes favourites and calls
 * loadAppsAndShow, which rebuilds only when the stored list is longer than openedApps.
 * selectedIndex and currentFragment follow the shown fragment, and a negative index means the
 * empty layout with favourites is shown.
 */
package com.allanix.allinone;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.view.AppCategories;
import app.view.AppMenuBottomSheet;
import app.view.AppViewHost;
import app.view.AppViewTabFragment;
import app.view.CoolApp;
import app.view.DatabaseHelper;
import app.view.FavAppsAdapter;
import app.view.InterstitialAdListener;
import app.view.MandatoryPermissionCancelListener;
import app.view.MandatoryPermissionOkListener;
import app.view.NativeAdBottomSheet;
import app.view.PageRecord;
import app.view.ads.BannerAd;

import app.transition.RequestQueues;
import app.transition.t;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.internal.ads.zzaeh;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import d.d.b.b.a.e_2;
import d.d.b.b.a.k;
import d.d.b.b.a.u.i;
import d.d.b.b.e.a.ak2;
import d.d.b.b.e.a.bj2;
import d.d.b.b.e.a.d5;
import d.d.b.b.e.a.hj2;
import d.d.b.b.e.a.lm2;
import d.d.b.b.e.a.mm2;
import d.d.b.b.e.a.o5;
import d.d.b.b.e.a.ok2;
import d.d.b.b.e.a.qj2;
import d.d.b.b.e.a.vj2;
import d.d.b.b.e.a.wa;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppView extends AppCompatActivity implements AppViewHost, AppCategories.CategoryListener, AppMenuBottomSheet.MenuListener, NativeAdBottomSheet.ExitListener, FavAppsAdapter.FavoritesListener {

    /**
     * Created in onCreate and left null if the factory throws, which is why completeUpdate calls
     * check it first.
     */
    public AppUpdateManager appUpdateManager;
    /**
     * Replaced by each load started in loadNativeAd; the previous value is destroyed before the
     * new one is stored.
     */
    public i nativeAd;
    public k interstitialAd;
    public FloatingActionButton mainFab, leftFab;
    public LinearLayout mainFabLayout, leftFabLayout;
    public RecyclerView categoryRecyclerView;
    public AppCategories categoryAdapter;
    public View openedAppsLayout;
    /**
     * Entry n here belongs to fragment n in appFragments; restoreAppsList and removeApp change
     * both lists together to keep that pairing.
     */
    public ArrayList<PageRecord> openedApps;
    public ArrayList<Fragment> appFragments;
    public BannerAd bannerAd;
    public ArrayList<CoolApp> moreApps;
    /**
     * Sent to MainActivity as the "ad_after" extra; setAdAfter sets it to 3 before the first open.
     */
    public int adAfterCount = 1;
    public NativeAdBottomSheet adFragment;
    /**
     * The floating buttons open the menu sheet only while this is false.
     */
    public Boolean sheetShown = false;
    /**
     * Index into openedApps of the fragment on screen, or -1 when none is shown; set by
     * showFragment.
     */
    public int selectedIndex = -1;
    public AppViewTabFragment currentFragment = null;
    public ProgressDialog adProgressDialog;
    public Dialog adLoadingDialog;
    /**
     * Built in onCreate and stopped in onDestroy.
     */
    public RequestQueue queue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_view);
        moreApps = new ArrayList<CoolApp>();
        openedApps = new ArrayList<PageRecord>();
        appFragments = new ArrayList<Fragment>();
        // The empty-state button opens MainActivity straight away, without the 11-app limit that
        // tryOpenNewApp checks.
        Button openNewAppBtn = findViewById(R.id.no_app_btn);
        openNewAppBtn.setOnClickListener(view -> openNewApp());

        mainFabLayout = findViewById(R.id.id_main_fab_layout);
        leftFabLayout = findViewById(R.id.id_main_fab_layout_left);

        mainFab = findViewById(R.id.id_main_fab);
        leftFab = findViewById(R.id.id_main_fab_left);
        // A tap opens the menu sheet over the current list of more apps and also closes the
        // opened-apps panel if it is showing.
        mainFab.setOnClickListener(view -> {
            if (!sheetShown) {
                AppMenuBottomSheet bottomSheet = new AppMenuBottomSheet(AppView.this, moreApps);
                bottomSheet.show(getSupportFragmentManager(), "ModalBottomSheetMenu");
            }
            if (openedAppsLayout != null && openedAppsLayout.getVisibility() == View.VISIBLE)
                openedAppsLayout.setVisibility(View.GONE);
        });
        // A long press moves the button to the other side: one layout becomes VISIBLE and the
        // other INVISIBLE, so each keeps its space in the layout and the two never show together.
        mainFab.setOnLongClickListener(view -> {
            if (leftFabLayout.getVisibility() == View.VISIBLE) {
                leftFabLayout.setVisibility(View.INVISIBLE);
                mainFabLayout.setVisibility(View.VISIBLE);
            } else {
                leftFabLayout.setVisibility(View.VISIBLE);
                mainFabLayout.setVisibility(View.INVISIBLE);
            }
            return true;
        });
        // The left button repeats the main button's tap and long-press handling, so either side
        // behaves the same.
        leftFab.setOnClickListener(view -> {
            if (!sheetShown) {
                AppMenuBottomSheet bottomSheet = new AppMenuBottomSheet(AppView.this, moreApps);
                bottomSheet.show(getSupportFragmentManager(), "ModalBottomSheetMenu");
            }
            if (openedAppsLayout != null && openedAppsLayout.getVisibility() == View.VISIBLE)
                openedAppsLayout.setVisibility(View.GONE);
        });
        leftFab.setOnLongClickListener(view -> {
            if (leftFabLayout.getVisibility() == View.VISIBLE) {
                leftFabLayout.setVisibility(View.INVISIBLE);
                mainFabLayout.setVisibility(View.VISIBLE);
            } else {
                leftFabLayout.setVisibility(View.VISIBLE);
                mainFabLayout.setVisibility(View.INVISIBLE);
            }
            return true;
        });
        // Built once and reused; touches outside it don't close it.
        adLoadingDialog = new Dialog(this);
        adLoadingDialog.setContentView(R.layout.popup_load_ad);
        adLoadingDialog.setCanceledOnTouchOutside(false);
        ProgressBar pb = adLoadingDialog.findViewById(R.id.ad_loader);
        int color = getResources().getColor(R.color.colorText);
        // MULTIPLY tints the indeterminate spinner drawable with colorText.
        pb.getIndeterminateDrawable().setColorFilter(color, android.graphics.PorterDuff.Mode.MULTIPLY);

        //get device width
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;

        LinearLayout adLoaderContainer = adLoadingDialog.findViewById(R.id.ad_loader_container);
        ViewGroup.LayoutParams params = adLoaderContainer.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The loader box takes 90% of the screen width, cast down to int: a 1080 px wide display
        // gives 972 px.
        params.width = (int) (width * 0.9);
        adLoaderContainer.setLayoutParams(params);

        // Only permissions not yet granted are requested, all in one call with request code 1;
        // when all three are granted no request is made.
        int readExternalPermission = ContextCompat.checkSelfPermission(AppView.this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int cameraPermission = ContextCompat.checkSelfPermission(AppView.this,
                Manifest.permission.CAMERA);
        int writeExternalPermission = ContextCompat.checkSelfPermission(AppView.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ArrayList<String> neededPermissions = new ArrayList<String>();
        if (cameraPermission != PackageManager.PERMISSION_GRANTED)
            neededPermissions.add(Manifest.permission.CAMERA);
        if (readExternalPermission != PackageManager.PERMISSION_GRANTED)
            neededPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (writeExternalPermission != PackageManager.PERMISSION_GRANTED)
            neededPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!neededPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(AppView.this,
                    neededPermissions.toArray(new String[neededPermissions.size()]),
                    1);
        }

        //load ads
        bannerAd = new BannerAd(this, getString(R.string.google_app_id));
        // nativeAd is still null here; loadNativeAd later sets adFragment.nativeAd when an ad
        // arrives.
        adFragment = new NativeAdBottomSheet(AppView.this, bannerAd, this, nativeAd);
        try {
            // Volley delivers the response on the main thread, where loadMoreApps filters it into
            // moreApps; any parse error is printed and moreApps keeps what it had.
            JsonObjectRequest adJSONObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://content.example/appmaker/allinone/master/ads/ads_list.json", null, (JSONObject response) -> {

                try {
                    loadMoreApps(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, (VolleyError error) -> {
                // a failed request leaves the list of more apps empty
            });
            // The request is queued only after the queue exists; if creating the request throws,
            // the outer catch skips both the queue and the update check.
            queue = RequestQueues.newRequestQueue(this);
            queue.add(adJSONObjectRequest);
            try {
                // The listener reports download progress to onUpdateStatus, while the info task's
                // success result goes to onUpdateAvailable on the main thread.
                appUpdateManager = AppUpdateManagerFactory.create(this);
                appUpdateManager.registerListener(this::onUpdateStatus);
                Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
                appUpdateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, this::onUpdateAvailable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Assigned only after the button listeners are set, which is why those listeners
        // null-check it.
        openedAppsLayout = findViewById(R.id.id_opened_apps_layout);
        loadNativeAd();
        setAdAfter();
        try {
            restoreAppsList();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If nothing was restored, size() - 1 is -1, and showFragment then shows the empty layout
        // and favourites.
        showFragment(openedApps.size() - 1);
    }

    /**
     * Reads the first column of the first row stored under "appsList". No row returns with both
     * lists untouched, and unreadable JSON shows a toast and returns. Otherwise both lists are
     * cleared and rebuilt in stored order, one PageRecord and one new fragment per entry, each
     * with an empty category. A missing "apps" array or field throws JSONException to the caller.
     */
    public final void restoreAppsList() throws JSONException {
        DatabaseHelper db = new DatabaseHelper(this, "social.db");
        Cursor cursor = db.read("appsList");
        if (cursor.getCount() == 0) {
            cursor.close();
            return;
        }
        cursor.moveToFirst();
        JSONObject apps = null;

        // The cursor is closed as soon as the string is read, before parsing, so a parse failure
        // leaves no cursor open.
        String app_str = cursor.getString(0);
        cursor.close();
        try {
            apps = new JSONObject(app_str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (apps == null) {
            Toast.makeText(getApplicationContext(), "Error in getting apps list", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONArray appList = apps.getJSONArray("apps");
        // Both lists are cleared together so the index pairing holds after the rebuild.
        openedApps.clear();
        appFragments.clear();
        for (int i = 0; i < appList.length(); i++) {

            JSONObject app = appList.getJSONObject(i);
            String app_name = app.getString("app_name");
            String app_link = app.getString("app_link");
            String icon_link = app.getString("app_icon_link");
            PageRecord pageRecord = new PageRecord(app_name, app_link, icon_link, "", 1);
            openedApps.add(pageRecord);
            AppViewTabFragment singleAppViewFragment = new AppViewTabFragment(pageRecord.getTitle(), pageRecord.getUrl(), pageRecord.iconUrl, AppView.this);
            appFragments.add(singleAppViewFragment);
        }
    }

    /**
     * Copies the "more_cool_apps" array, then keeps only entries whose package is not installed.
     * getPackageInfo throws NameNotFoundException for a missing package, and that marks the app as
     * not installed. Example: five entries with two installed leave three CoolApp items. moreApps
     * is cleared and refilled in place, so any holder of the same list object sees the new
     * content.
     */
    public final void loadMoreApps(JSONObject apps) throws JSONException {
        ArrayList<JSONObject> more_apps = new ArrayList<JSONObject>();
        JSONArray appList = apps.getJSONArray("more_cool_apps");
        for (int i = 0; i < appList.length(); i++) {
            JSONObject app = appList.getJSONObject(i);
            more_apps.add(app);
        }
        Log.i("COOLAPPS", "" + more_apps.size());

        PackageManager pm = getPackageManager();
        moreApps.clear();
        for (JSONObject jsonApp : more_apps) {

            String package_name = jsonApp.getString("package");
            Log.i("COOLAPPS", package_name);
            // Always empty; passed as the last CoolApp argument for every entry added.
            String app_not_installed = "";
            boolean app_installed;
            try {
                pm.getPackageInfo(package_name, 0);
                app_installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                app_installed = false;
            }
            if (!app_installed) {
                String app_name = jsonApp.getString("title");
                String icon_link = jsonApp.getString("icon_link");
                String install_link = jsonApp.getString("install_link");
                CoolApp coolApp = new CoolApp(app_name, icon_link, install_link, package_name, app_not_installed);
                moreApps.add(coolApp);
            }
        }
        Log.i("COOLAPPS", "" + moreApps.size());
    }

    /**
     * Writes openedApps in order as {"apps":[{app_name, app_link, app_icon_link}]}, the shape
     * restoreAppsList and hasMoreAppsToLoad read. Categories are not written, so restored records
     * come back with an empty category.
     */
    public final void saveAppsList() throws JSONException {
        DatabaseHelper db = new DatabaseHelper(this, "social.db");
        JSONObject appData = new JSONObject();
        JSONArray apps = new JSONArray();
        for (int i = 0; i < openedApps.size(); i++) {
            PageRecord pageRecord = openedApps.get(i);
            JSONObject app = new JSONObject();
            app.put("app_name", pageRecord.getTitle());
            app.put("app_link", pageRecord.getUrl());
            app.put("app_icon_link", pageRecord.iconUrl);
            apps.put(app);
        }
        appData.put("apps", apps);
        db.save("appsList", appData);
    }

    @Override
    public void onBackPressed() {
        boolean isEventConsumed = false;
        if (openedAppsLayout != null && openedAppsLayout.getVisibility() == View.VISIBLE) {
            openedAppsLayout.setVisibility(View.GONE);
            isEventConsumed = true;
            return;
        }
        AppViewTabFragment showingFragment = currentFragment;
        if (showingFragment != null) {
            WebView webView = showingFragment.webView;
            if (webView != null && webView.canGoBack()) {
                showingFragment.webView.goBack();
                isEventConsumed = true;
            } else {
                // Records on the fragment that its WebView has no history left before the exit
                // sheet is offered.
                showingFragment.canGoBack = false;
                isEventConsumed = false;
            }
            if (isEventConsumed) {
                return;
            }
            // Not shown while adFragment.isAdded() returns true.
            if (adFragment != null && (!adFragment.isAdded())) {
                showExitSheet();
                return;
            }
        }
        if (openedApps.size() == 0 && adFragment != null && (!adFragment.isAdded()))
            showExitSheet();
    }

    /**
     * Reloads favourites, checks the two storage permissions, then calls loadAppsAndShow so
     * entries stored while this activity was away are picked up.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadFavApps();
        int canWriteFilesPermission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] storagePermissions = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The loop runs its body once for each ungranted permission, and the rationale
                // check and request both name READ_EXTERNAL_STORAGE whichever permission is being
                // checked. The dialog can't be cancelled, and its buttons go to
                // MandatoryPermissionOkListener and MandatoryPermissionCancelListener.
                for (String permissionToCheck : storagePermissions) {
                    canWriteFilesPermission = ContextCompat.checkSelfPermission(this, permissionToCheck);
                    if(canWriteFilesPermission != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            new AlertDialog.Builder(this)
                                    .setTitle("Permission Needed")
                                    .setCancelable(false)
                                    .setMessage("This permission is mandatory")
                                    .setPositiveButton("OK", new MandatoryPermissionOkListener(this))
                                    .setNegativeButton("cancel", new MandatoryPermissionCancelListener(this))
                                    .create()
                                    .show();

                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                        }
                    }
                }
            }
        }
        loadAppsAndShow();
    }

    /**
     * Static entry point to loadAppsAndShow for code that holds an AppView reference.
     */
    public static void refreshAll(AppView appView) {
        appView.loadAppsAndShow();
    }

    /**
     * Removes the selected app and shows the last one left. If openedApps was already empty before
     * removal, the activity finishes. Otherwise, when apps remain, the category panel opens, and a
     * fresh native ad is loaded either way for the exit sheet.
     */
    public void onAppClosed() {
        if (openedApps != null && openedApps.size() == 0) {
            removeApp(selectedIndex, true);
            finish();
        } else {
            removeApp(selectedIndex, true);
            if (openedApps != null && openedApps.size() > 0) {
                showCategories();
            }
            loadNativeAd();
        }
    }

    @Override
    public void openAppWithAd() {
        SharedPreferences pref_ad = getSharedPreferences("ads_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor_ad = pref_ad.edit();
        int ad_after_count = pref_ad.getInt("ad_count", 0);
        if (ad_after_count == 0 || ad_after_count == 3 || ad_after_count == 6) {
            ArrayList<String> installerWhiteList = new ArrayList<>(Arrays.asList(new String[]{"com.android.vending", "com.google.android.feedback"}));
            String installationSource =
                    getPackageManager().getInstallerPackageName(getPackageName());
            // A null installer name counts as not listed, so that case skips the ad.
            boolean isPlayStoreInstall = (installationSource != null && installerWhiteList.contains(installationSource));
            if (isPlayStoreInstall) {
                loadInterstitialAd();
                editor_ad.putInt("ad_count", (ad_after_count + 1) % 9);
                editor_ad.apply();
                adProgressDialog = new ProgressDialog(AppView.this);
                adProgressDialog.setMessage("Loading Ad, App will open after ad");
                adProgressDialog.show();
            } else {
                editor_ad.putInt("ad_count", (ad_after_count + 1) % 9);
                editor_ad.apply();
                loadAppsAndShow();
            }
        } else {
            editor_ad.putInt("ad_count", (ad_after_count + 1) % 9);
            editor_ad.apply();
            loadAppsAndShow();
        }
    }

    /**
     * Returns true when there is no stored row or its JSON can't be read, and in both cases
     * restoreAppsList then returns early. Otherwise returns whether the stored list is longer than
     * openedApps: stored 4 against 3 opened gives true, and 3 against 3 gives false.
     */
    public final boolean hasMoreAppsToLoad() throws JSONException {
        DatabaseHelper db = new DatabaseHelper(this, "social.db");
        Cursor cursor = db.read("appsList");
        if (cursor.getCount() == 0) {
            cursor.close();
            return true;
        }
        cursor.moveToFirst();
        JSONObject apps = null;

        String app_str = cursor.getString(0);
        cursor.close();
        try {
            apps = new JSONObject(app_str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (apps == null) {
            Toast.makeText(getApplicationContext(), "Error in getting apps list", Toast.LENGTH_SHORT).show();
            return true;
        }
        JSONArray appList = apps.getJSONArray("apps");
        int total = appList.length();
        return openedApps.size() < total;
    }

    /**
     * A negative index skips removal and saving and passes the negative index on, so showFragment
     * shows the empty layout. A non-negative index removes the matching entry from both lists when
     * it is in range, saves the list, and when doShow is true shows the last remaining app. An
     * out-of-range index removes nothing but still saves and shows.
     */
    public final void removeApp(int appIndex, boolean doShow) {
        try {
            if (appIndex >= 0) {
                if (appIndex >= 0 && appIndex < openedApps.size()) {
                    openedApps.remove(appIndex);
                    appFragments.remove(appIndex);
                }
                try {
                    saveAppsList();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (doShow)
                    showFragment(openedApps.size() - 1);

            } else {
                showFragment(appIndex);
            }

        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    /**
     * The empty layout is hidden first and shown again only on the two no-fragment branches. A
     * non-negative index must be below appFragments.size(), and the cast needs every entry to be
     * an AppViewTabFragment. commitAllowingStateLoss lets the replace go through even after the
     * activity's state has been saved.
     */
    public final void showFragment(int appIndex) {
        RelativeLayout no_app_layout = findViewById(R.id.no_app_layout);
        no_app_layout.setVisibility(View.GONE);
        if (appIndex >= 0) {
            Fragment showFragment = appFragments.get(appIndex);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.id_app_fragment_container, showFragment);
            transaction.commitAllowingStateLoss();
            selectedIndex = appIndex;
            currentFragment = (AppViewTabFragment) showFragment;
        } else if (currentFragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(currentFragment);
            transaction.commit();
            currentFragment = null;
            selectedIndex = -1;
            loadFavApps();
            no_app_layout.setVisibility(View.VISIBLE);
        } else {
            loadFavApps();

            no_app_layout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Shows the exit sheet without the isAdded check that onBackPressed makes first.
     */
    public void onExitRequested() {
        showExitSheet();
    }

    /**
     * Fixed at 3 on every call; the value only reaches MainActivity through openNewApp.
     */
    public final void setAdAfter() {
        adAfterCount = 3;
    }

    /**
     * Builds a loader for the google_native_ad unit and registers a callback for the loaded ad. It
     * also adds options and a listener whose three callbacks are empty, then starts one request.
     * Each call, from onCreate and from onAppClosed, starts a new request, and only the latest ad
     * is kept by the callback below.
     */
    public void loadNativeAd() {
        String adUnitId = getString(R.string.google_native_ad);
        t.o(this, "context cannot be null");
        qj2 clientFactory = ak2.j.b;
        wa adapterCreator = new wa();
        ok2 adLoaderBuilder = (ok2) new vj2(clientFactory, this, adUnitId, adapterCreator).b(this, false);
        try {
            adLoaderBuilder.H6(new o5(new i.a() {
                @Override
                public final void l(i loadedAd) {
                    // Local that shadows the field, holding the fragment's ad for the render check
                    // below.
                    i nativeAd;
                    // The held ad is destroyed before being replaced so only one is kept; a
                    // RemoteException there is logged and the new ad is still stored.
                    if (AppView.this.nativeAd != null) {
                        d5 previousAd = (d5) AppView.this.nativeAd;
                        try {
                            previousAd.a.destroy();
                        } catch (RemoteException e1) {
                            t.f3("", e1);
                        }
                    }
                    AppView.this.nativeAd = loadedAd;
                    // The activity and the exit sheet are given the same ad object so both refer
                    // to one instance.
                    AppView.this.adFragment.nativeAd = loadedAd;
                    // The ad is rendered at once only when adFragment.isAdded() is true; otherwise it is
                    // only stored on the fragment.
                    if (AppView.this.adFragment.isAdded() && (nativeAd = AppView.this.adFragment.nativeAd) != null) {
                        AppView.this.adFragment.populateNativeAd(nativeAd);
                    }
                }
            }));
        } catch (RemoteException e2) {
            t.k3("Failed to add google native ad listener", e2);
        }
        d.d.b.b.a.s.a videoOptionsBuilder = new d.d.b.b.a.s.a();
        videoOptionsBuilder.a = true;
        d.d.b.b.a.s videoOptions = new d.d.b.b.a.s(videoOptionsBuilder, null);

        d.d.b.b.a.u.c_2.a nativeAdOptionsBuilder = new d.d.b.b.a.u.c_2.a();
        nativeAdOptionsBuilder.e = videoOptions;

        d.d.b.b.a.u.c_2 nativeAdOptions = nativeAdOptionsBuilder.a();
        try {
            adLoaderBuilder.r4(new zzaeh(nativeAdOptions));
        } catch (RemoteException e3) {
            t.k3("Failed to specify native ad options", e3);
        }
        try {
            // None of these callbacks does anything, so listener events change no state here.
            adLoaderBuilder.S0(new bj2(new d.d.b.b.a.c_2() {
                @Override
                public void A() {
                }

                @Override
                public void q(int errorCode) {
                }

                @Override
                public void w() {
                }
            }));
        } catch (RemoteException e4) {
            t.k3("Failed to set AdListener.", e4);
        }
        // Stays null if building the loader throws RemoteException.
        d.d.b.b.a.d_2 nativeAdLoader = null;
        try {
            nativeAdLoader = new d.d.b.b.a.d_2(this, adLoaderBuilder.s5());
        } catch (RemoteException e5) {
            t.f3("Failed to build AdLoader.", e5);
        }
        lm2 requestBuilder = new lm2();
        requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
        mm2 adRequest = new mm2(requestBuilder);
        try {
            nativeAdLoader.b.z1(hj2.a(nativeAdLoader.a, adRequest));
        } catch (RemoteException e6) {
            t.f3("Failed to load ad.", e6);
        }
    }

    /**
     * Rebuilds and shows the last app only when hasMoreAppsToLoad reports more stored entries than
     * are open. Example: 3 stored and 2 opened rebuild both lists and show index 2. The rebuild
     * makes new fragment instances for every entry, not only the added ones.
     */
    public final void loadAppsAndShow() {
        try {
            if (hasMoreAppsToLoad()) {
                setAdAfter();
                try {
                    restoreAppsList();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showFragment(openedApps.size() - 1);

            }
        } catch (JSONException e1) {
            e1.printStackTrace();

        }
    }

    public void showCategoryList() {
        showCategories();
    }

    @Override
    public void hideOpenedApps(String category) {
        if (openedAppsLayout != null && openedAppsLayout.getVisibility() == View.VISIBLE) {
            openedAppsLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Opens the panel and makes a new adapter each call over a copy of openedApps, so list changes
     * made afterwards don't reach this adapter until the panel is rebuilt. Positions in the
     * adapter match openedApps indices at build time.
     */
    public final void showCategories() {
        openedAppsLayout.setVisibility(View.VISIBLE);
        TextView categoryLoaderText = findViewById(R.id.id_category_loader_text_view);
        categoryLoaderText.setVisibility(View.GONE);
        ArrayList<PageRecord> records = new ArrayList<>(openedApps);
        categoryRecyclerView = findViewById(R.id.id_category_recycler_view);
        categoryAdapter = new AppCategories(records, this, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        categoryRecyclerView.setLayoutManager(layoutManager);
        categoryRecyclerView.setAdapter(categoryAdapter);

    }

    /**
     * Shows the exit sheet under the tag "BottomSheetExit"; callers that must not show it twice
     * check isAdded before calling.
     */
    public final void showExitSheet() {
        if (adFragment != null) {
            adFragment.show(getSupportFragmentManager(), "BottomSheetExit");
        }
    }

    /**
     * The empty-state text is shown first and hidden only when at least one favourite is parsed,
     * so no row, empty JSON or any exception leaves it visible. Rows hold an "apps" array whose
     * entries include "app_category". Collections.sort uses PageRecord's own ordering, and the
     * result is laid out in a three-column grid.
     */
    public final void loadFavApps() {
        TextView noAppLoader = findViewById(R.id.id_fav_apps_empty_view);
        noAppLoader.setVisibility(View.VISIBLE);
        try {
            DatabaseHelper db = new DatabaseHelper(this, "social.db");
            Cursor cursor = db.read("favAppsList");
            if (cursor.getCount() == 0) {
                cursor.close();
                return;
            }
            cursor.moveToFirst();

            String app_str = cursor.getString(0);
            cursor.close();
            JSONObject appsObjectWrap = new JSONObject(app_str);
            JSONArray appsJSONList = appsObjectWrap.getJSONArray("apps");
            ArrayList<PageRecord> appsList = new ArrayList<PageRecord>();

            if (appsJSONList != null) {
                for (int i = 0; i < appsJSONList.length(); i++) {
                    JSONObject app = appsJSONList.getJSONObject(i);
                    String iconUrl = app.getString("app_icon_link");
                    String appName = app.getString("app_name");
                    String appLink = app.getString("app_link");
                    String appCategory = app.getString("app_category");
                    PageRecord pageRecord = new PageRecord(appName, appLink, iconUrl, appCategory, 1);
                    appsList.add(pageRecord);
                }
            }

            Collections.sort(appsList);
            ArrayList<PageRecord> records = new ArrayList<PageRecord>(appsList);
            RecyclerView appsRecyclerView = findViewById(R.id.id_fav_apps_recycler_view);
            FavAppsAdapter favAdapter = new FavAppsAdapter(records, this, this);
            GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
            appsRecyclerView.setLayoutManager(layoutManager);
            appsRecyclerView.setAdapter(favAdapter);
            if (appsList.size() > 0) {
                noAppLoader.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.i("WEBVIEWERROR", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Reloads the shown fragment's WebView at its current URL; does nothing when no fragment or
     * WebView exists.
     */
    public void reloadWebView() {
        if (currentFragment != null) {
            WebView webView = currentFragment.webView;
            if (webView != null) {
                webView.loadUrl(webView.getUrl());
            }
        }
    }

    /**
     * Swaps the record at selectedIndex in openedApps only; appFragments keeps its fragment, so
     * the screen changes only when the list is rebuilt. With selectedIndex at -1 the list is saved
     * unchanged.
     */
    public void replaceApp(PageRecord record) {
        if (selectedIndex >= 0) {
            openedApps.remove(selectedIndex);
            openedApps.add(selectedIndex, record);
        }
        try {
            saveAppsList();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAppSelected(int position) {
        showFragment(position);
    }

    /**
     * Up to 10 opened apps let a new one open; at 11 or more a toast is shown instead.
     */
    public void tryOpenNewApp() {
        if (openedApps.size() < 11) {
            openNewApp();
        } else {
            Toast.makeText(getApplicationContext(), "11 or more apps are opened, Please close some apps to open new app", Toast.LENGTH_LONG).show();

        }
    }

    public final void openNewApp() {
        Intent intent = new Intent(AppView.this, MainActivity.class);
        // The next app number is one past the count: two opened apps send 3.
        intent.putExtra("app_number", openedApps.size() + 1);
        intent.putExtra("ad_after", adAfterCount);
        startActivity(intent);
    }

    @Override
    public void onFavoritesChanged(int position) {
        loadFavApps();
    }

    /**
     * Replaces the interstitialAd field on every call, sets its unit from google_interstitial,
     * binds an InterstitialAdListener to this activity and starts a request.
     */
    public void loadInterstitialAd() {
        interstitialAd = new k(this);
        interstitialAd.d(getString(R.string.google_interstitial));
        interstitialAd.c(new InterstitialAdListener(this));
        interstitialAd.b(new e_2(new e_2.a()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 25 is the request code onUpdateAvailable passes when starting the update flow; a result
        // other than OK is only logged.
        if (requestCode == 25 && resultCode != RESULT_OK) {
            Log.e("WEBVIEWERROR", "onActivityResult: app download failed");
        }
    }

    /**
     * Starts a flexible update flow with request code 25 when an update is available and that type
     * is allowed. If instead an update has already downloaded, it is installed at once without
     * asking.
     */
    public void onUpdateAvailable(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            // Request the update.
            try {
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, this, 25);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            if (appUpdateManager != null)
                appUpdateManager.completeUpdate();

        }
    }

    /**
     * Receives install state changes from the listener registered in onCreate; only DOWNLOADED
     * reacts, by asking the user to install.
     */
    public void onUpdateStatus(InstallState installState) {
        if (installState.installStatus() == InstallStatus.DOWNLOADED) {
            showUpdateDialog();
        }
    }

    /**
     * The dialog can't be cancelled by touch or back. "Install" calls
     * appUpdateManager.completeUpdate(), as onUpdateAvailable does; "Later" only dismisses it.
     */
    public final void showUpdateDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("New Update!");
        builder.setCancelable(false);
        builder.setMessage("New update is downloaded. Intall it to enjoy latest features");
        // Set up the buttons
        builder.setPositiveButton("Install", (dialog, which) -> {
            if (appUpdateManager != null)
                appUpdateManager.completeUpdate();

        });
        builder.setNegativeButton("Later", (dialog, which) -> {
            dialog.dismiss();
        });
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.show();
        // getButton returns the dialog's buttons only after show(), so the colours are set after
        // the dialog is on screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                getResources().getColor(R.color.colorPrimary)
        );
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                getResources().getColor(R.color.colorPrimary)
        );

    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the dispatcher threads of the queue onCreate started.
        queue.stop();
    }
}
