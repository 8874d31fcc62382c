/*
 * Fragment that receives the app list JSON through MainActivity's callback, turns each entry into
 * a PageRecord, sorts the records by priority and title, and shows them in a three-column
 * SocialAppsAdapter grid. The list and the view can arrive in either order, so onListLoaded and
 * onViewCreated each check for the other before calling showList. The fragment is also the
 * adapter's click listener: onAppOpen either loads an interstitial behind a progress dialog or
 * finishes the activity at once.
 */
package com.allinone.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.view.PageRecord;

import com.allanix.allinone.MainActivity;
import com.allanix.allinone.R;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The All Apps tab: every app of the fetched list in a three-column grid. Opening one closes
 * MainActivity, after an interstitial on store installs when app_number is a multiple of ad_after.
 */
public class AllAppsFragment extends Fragment implements MainActivity.SocialListCallback, SocialAppsAdapter.OnAppClickListener {
    public MainActivity activity;
    /**
     * The last list fetched; it is shown once both it and the view are there.
     */
    public JSONObject list;

    public AllAppsFragment(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_app_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Covers the list arriving before the view; onListLoaded covers the reverse order.
        if (list != null) showList();
    }

    @Override
    public void onListLoaded(JSONObject json) {
        list = json;
        // getView is null before onCreateView and after the view is destroyed, so the list is kept
        // for the next onViewCreated.
        if (getView() != null) showList();
    }

    public void showList() {
        try {
            JSONArray appArray = list.getJSONArray("apps");
            ArrayList<PageRecord> apps = new ArrayList<PageRecord>();
            for (int i = 0; i < appArray.length(); i++) {
                JSONObject app = appArray.getJSONObject(i);
                // Each entry needs app_name, app_link, icon_link, category and an integer
                // priority. One missing key throws, and because the catch wraps the whole loop,
                // none of the list is shown.
                apps.add(new PageRecord(app.getString("app_name"), app.getString("app_link"), app.getString("icon_link"), app.getString("category"), app.getInt("priority")));
            }
            // Sorted by PageRecord.compareTo: lower priority first, then by title.
            Collections.sort(apps);
            showApps(new SocialAppsAdapter(apps, getContext(), this), new GridLayoutManager(getContext(), 3));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void showApps(RecyclerView.Adapter<?> adapter, RecyclerView.LayoutManager layoutManager) {
        // Hides the loading text and puts in the adapter. It needs a view, which both callers
        // check for first.
        getView().findViewById(R.id.id_apps_loader_text_view).setVisibility(View.GONE);
        RecyclerView recyclerView = getView().findViewById(R.id.id_social_list_recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAppOpen() {
        // With adAfter 3, an appNumber of 0, 3 or 6 takes the ad path and any other number
        // finishes now. Only store installs ever take the ad path.
        if (activity.isInstalledFromPlayStore(activity) && activity.appNumber % activity.adAfter == 0) {
            activity.loadInterstitialAd();
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setMessage("Loading Ad, App will open after ad");
            // The dialog is kept in the activity's progressDialog field, replacing any earlier
            // one.
            activity.progressDialog.show();
        } else {
            activity.finish();
        }
    }
}
