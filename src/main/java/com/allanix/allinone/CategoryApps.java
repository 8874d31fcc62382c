/*
 * Shows the apps of a single category in a three-column grid. The app list comes from the JSON
 * that the main screen cached in the local database under "socialList". Entries are filtered by
 * the "category" extra and sorted with Collections.sort on PageRecord. Opening an app advances a
 * persisted ten-step ad counter. Back returns to MainActivity on tab 1, carrying app_number and
 * ad_after. A banner ad is attached only for Play Store installs.
 */
package com.allanix.allinone;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.view.CategoryInterstitialAdListener;
import app.view.CategoryItem;
import app.view.DatabaseHelper;
import app.view.PageRecord;
import com.allinone.ui.SocialAppsAdapter;
import app.view.ads.BannerAd;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryApps extends AppCompatActivity implements SocialAppsAdapter.OnAppClickListener {

    public RecyclerView recyclerView;
    public SocialAppsAdapter adapter;
    public DatabaseHelper database;
    public ProgressDialog progressDialog;
    public InterstitialAd interstitialAd;
    public int appNumber = 1;
    public int adAfter = 3;
    public BannerAd bannerAd;

    public void loadInterstitialAd() {
        // Create the InterstitialAd and set the adUnitId.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.google_interstitial));
        interstitialAd.setAdListener(new CategoryInterstitialAdListener(this));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    // Shows an interstitial at counts 0, 3 and 7 of every ten when installed from Play Store, otherwise closes
    @Override
    public void onAppOpen() {
        SharedPreferences sharedPreferences = getSharedPreferences("ads_pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // ad_count lives in the "ads_pref" file and runs from 0 to 9. The counter advances in both
        // branches, so which opens show an ad does not depend on the install source. For example,
        // a stored 7 on a Play install shows an ad and stores 8, and a stored 9 wraps to 0.
        int ad_count = sharedPreferences.getInt("ad_count", 0);
        if ((ad_count == 0 || ad_count == 3 || ad_count == 7) && isInstalledFromPlayStore(CategoryApps.this)) {
            loadInterstitialAd();
            editor.putInt("ad_count", ((ad_count + 1) % 10));
            editor.apply();
            // The progress dialog is shown while the interstitial is still loading, and this
            // branch does not finish the activity.
            progressDialog = new ProgressDialog(CategoryApps.this);
            progressDialog.setMessage("Loading Ad, App will open after ad");
            progressDialog.show();
        } else {
            editor.putInt("ad_count", ((ad_count + 1) % 10));
            editor.apply();
            finish();
        }
    }


    @Override
    public void onAppClick(int position) {

    }

    @Override
    public void onBackPressed() {
        // Reopens the main screen on the Categories tab (index 1) and passes back the ad settings
        // that were received. It then lets the back dispatcher run its registered callbacks or the
        // default back action.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("app_number", appNumber);
        intent.putExtra("ad_after", adAfter);
        intent.putExtra("default_tab", 1);
        startActivity(intent);
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The layout must be set first, because both loadApps and the banner setup look up views
        // in it.
        setContentView(R.layout.activity_category_apps);

        database = new DatabaseHelper(this, "social.db");

        Intent infoIntent = getIntent();
        String category = infoIntent.getStringExtra("category");

        Toolbar appsToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(appsToolbar);

        // The toolbar title comes from CategoryItem.getDisplayName for the raw category key.
        // setSupportActionBar above is what makes getSupportActionBar non-null here.
        String categoryName = CategoryItem.getDisplayName(category);

        getSupportActionBar().setTitle(categoryName);
        try {
            // Must come after setContentView because loadApps looks up views. Malformed stored
            // JSON is printed and shown with the same toast as an empty list.
            loadApps(category);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Cannot fetch App List", Toast.LENGTH_SHORT).show();
        }

        Intent intent = getIntent();
        // These are read only after the list loads; both default to the same 1 and 3 that
        // MainActivity uses.
        appNumber = intent.getIntExtra("app_number", 1);
        adAfter = intent.getIntExtra("ad_after", 3);

        if (isInstalledFromPlayStore(this)) {
            bannerAd =  new BannerAd(this, getString(R.string.google_app_id));
            bannerAd.attachTo(findViewById(R.id.google_banner_container));
        }
    }

    public final void loadApps(String category) throws JSONException {
        // Uses only the first row's first column. An empty table shows the toast, and the loader
        // text stays visible.
        Cursor cursor = database.read("socialList");
        if (cursor.getCount() == 0) {
            cursor.close();
            Toast toast = Toast.makeText(getApplicationContext(), "Cannot fetch App List", Toast.LENGTH_SHORT);
            toast.show();
        } else {
            cursor.moveToFirst();
            String jsonDataString = cursor.getString(0);
            cursor.close();
            // The stored JSON must be an object holding an "apps" array. Each entry needs
            // category, icon_link, app_name, app_link and an int priority, or a JSONException ends
            // the load.
            JSONObject jsonData = new JSONObject(jsonDataString);
            TextView textView = findViewById(R.id.id_apps_loader_text_view);
            // The loader text is hidden as soon as data exists, even when no entry matches the
            // category.
            textView.setVisibility(View.GONE);
            ArrayList<PageRecord> socialMediaList = new ArrayList<>();
            JSONArray appArray = jsonData.getJSONArray("apps");

            for (int i = 0; i < appArray.length(); i++) {
                JSONObject appInfo = appArray.getJSONObject(i);

                // A null category extra never equals a stored string, so every entry is skipped
                // and the grid is empty.
                if (!appInfo.getString("category").equals(category)) {
                    continue;
                }

                String iconLink = appInfo.getString("icon_link");
                String appName = appInfo.getString("app_name");
                String appPackage = appInfo.getString("app_link");
                int priority = appInfo.getInt("priority");
                socialMediaList.add(new PageRecord(appName, appPackage, iconLink, "", priority));
            }

            Collections.sort(socialMediaList);
            ArrayList<PageRecord> orderedSocialMediaList = new ArrayList<>(socialMediaList);

            recyclerView = findViewById(R.id.id_social_list_recycler_view);
            adapter = new SocialAppsAdapter(orderedSocialMediaList, this, CategoryApps.this);
            GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }

    }

    public boolean isInstalledFromPlayStore(Context context) {

        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));

        // The installer name is null for installs that no store recorded, such as sideloading, and
        // those count as not Play Store.
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());

        //Whether the installer denotes an installation from Play Store.
        return installer != null && validInstallers.contains(installer);
    }
}
