/*
 * Builds one row per distinct category in the inherited list's apps array, and gives this fragment
 * to the adapter so taps come back through onCategorySelected.
 */
package com.allinone.ui;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.view.AppCategories;
import app.view.CategoryAdapter;
import app.view.CategoryItem;

import com.allanix.allinone.CategoryApps;
import com.allanix.allinone.MainActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The Categories tab: one row per category of the fetched list, in list order. A tap opens
 * CategoryApps for it with the counters and closes MainActivity.
 */
public class CategoriesFragment extends AllAppsFragment implements AppCategories.CategoryListener {

    public CategoriesFragment(MainActivity activity) {
        super(activity);
    }

    @Override
    public void showList() {
        try {
            JSONArray appArray = list.getJSONArray("apps");
            // A LinkedHashSet drops repeats but keeps first-seen order: categories news, chat,
            // news give the rows news and chat.
            LinkedHashSet<String> names = new LinkedHashSet<String>();
            for (int i = 0; i < appArray.length(); i++) {
                // getString throws when an entry has no category, which ends the whole method in
                // the catch without showing any list.
                names.add(appArray.getJSONObject(i).getString("category"));
            }
            ArrayList<Object> categories = new ArrayList<Object>();
            for (String name : names) {
                // The category name serves as both constructor arguments.
                categories.add(new CategoryItem(name, name));
            }
            showApps(new CategoryAdapter(categories, getContext(), this), new LinearLayoutManager(getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCategorySelected(String category) {
        Intent intent = new Intent(activity, CategoryApps.class);
        intent.putExtra("category", category);
        intent.putExtra("app_number", activity.appNumber);
        intent.putExtra("ad_after", activity.adAfter);
        activity.startActivity(intent);
        // Finishing after startActivity takes MainActivity off the back stack, so Back from
        // CategoryApps does not return to it.
        activity.finish();
    }
}
