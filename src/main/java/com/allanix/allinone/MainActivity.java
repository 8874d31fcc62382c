/*
 * Main screen with two tabs, All Apps and Categories, in a ViewPager. On creation it fetches the
 * app list JSON with Volley and saves it under "socialList", the key CategoryApps reads. It then
 * passes the JSON to both tab fragments through SocialListCallback. A network error shows a dialog
 * whose button closes the activity. The "default_tab" extra picks the starting tab, and the
 * request queue is stopped in onDestroy.
 */
package com.allanix.allinone;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.transition.RequestQueues;
import app.view.DatabaseHelper;
import app.view.ads.BannerAd;

import com.allinone.ui.AllAppsFragment;
import com.allinone.ui.CategoriesFragment;
import com.allinone.ui.MainInterstitialAdListener;
import com.allinone.ui.MainPagerAdapter;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    public DatabaseHelper database;
    public int appNumber = 1;
    public int adAfter = 3;

    public SocialListCallback allAppsPage;
    public SocialListCallback categoriesPage;
    public ProgressDialog progressDialog;
    public InterstitialAd interstitialAd;
    public BannerAd bannerAd;
    public RequestQueue queue;

    public void loadInterstitialAd() {
            // Create the InterstitialAd and set the adUnitId.
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.google_interstitial));
            interstitialAd.setAdListener(new MainInterstitialAdListener(this));
            interstitialAd.loadAd(new AdRequest.Builder().build());
    }


    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        Intent intent = getIntent();

        // These defaults of 1 and 3 match those in CategoryApps, which sends the values back on
        // return.
        appNumber = intent.getIntExtra("app_number", 1);
        adAfter = intent.getIntExtra("ad_after", 3);
        // 0 is All Apps and 1 is Categories, following the order in which fragments are added
        // below.
        int defaultTab = intent.getIntExtra("default_tab", 0);

        database = new DatabaseHelper(this, "social.db");

        // Load latest Social list asynchronously
        queue = RequestQueues.newRequestQueue(this);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                "https://content.example/socialList/social_list.json", null,
                response -> {
                    try {
                        // Saved before the fragments are notified. Any exception, whether from the
                        // save or from either callback, is only printed, so the later steps are
                        // skipped.
                        database.save("socialList", response);
                        allAppsPage.onListLoaded(response);
                        categoriesPage.onListLoaded(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle("Error!!!");
                    builder.setMessage("You are not connected to Internet. Please connect to Internet and restart App");

                    // The only action closes this activity.
                    builder.setPositiveButton("Okay",
                            (dialog, which) -> finish());

                    AlertDialog dialog = builder.create();
                    dialog.show();

                    // AlertDialog creates its buttons during show(), so they are restyled only
                    // after the dialog is displayed.
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                            .setTextColor(getResources()
                                    .getColor(R.color.colorPrimaryDark));
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                            .setTextColor(getResources()
                                    .getColor(R.color.colorPrimaryDark));
                });
        queue.add(request);

        ViewPager pager = findViewById(R.id.id_all_apps_pager);
        TabLayout tabLayout = findViewById(R.id.id_main_tabs);

        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager());
        // Both fragments are stored in fields typed as SocialListCallback, so they must implement
        // that interface to receive the fetched list.
        AllAppsFragment allAppsPage = new AllAppsFragment(MainActivity.this);
        CategoriesFragment categoriesPage = new CategoriesFragment(MainActivity.this);
        this.allAppsPage = allAppsPage;
        this.categoriesPage = categoriesPage;

        // The fragments and titles lists are filled in step, so index 0 pairs with "All Apps" and
        // index 1 with "Categories".
        adapter.fragments.add(allAppsPage);
        adapter.titles.add("All Apps");
        adapter.fragments.add(categoriesPage);
        adapter.titles.add("Categories");

        pager.setAdapter(adapter);
        tabLayout.setupWithViewPager(pager);

        // An out-of-range tab is ignored. For example, default_tab 5 with two pages leaves the
        // pager on the first tab.
        if (defaultTab < adapter.getCount()) {
            pager.setCurrentItem(defaultTab);
        }

        if (isInstalledFromPlayStore(this)) {
            bannerAd = new BannerAd(this, getString(R.string.google_app_id));
            bannerAd.attachTo(findViewById(R.id.google_banner_container));
        }
    }

    public boolean isInstalledFromPlayStore(Context context) {

        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));

        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());

        //Whether the installer denotes an installation from Play Store.
        return installer != null && validInstallers.contains(installer);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the dispatcher threads of the queue this creation started.
        queue.stop();
    }

    /**
     * Receives the fetched app list JSON, once per successful response.
     */
    public interface SocialListCallback {
        void onListLoaded(JSONObject json);
    }
}
