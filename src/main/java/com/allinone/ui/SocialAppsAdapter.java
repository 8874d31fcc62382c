/*
 * Binds each PageRecord to an AppCategories.AppHolder by title and icon URL, and each row's click
 * handler writes to social.db before calling the listener. Listeners must implement onAppOpen,
 * while onAppClick is optional and empty by default.
 */
package com.allinone.ui;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.view.AppCategories;
import app.view.DatabaseHelper;
import app.view.PageRecord;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * A grid of apps to open. A tap adds the app to the opened apps under "appsList", then tells the
 * listener which app was clicked and that it is to open.
 */
public class SocialAppsAdapter extends RecyclerView.Adapter<AppCategories.AppHolder> {
    public ArrayList<PageRecord> apps;
    public Context context;
    public OnAppClickListener listener;

    public interface OnAppClickListener {
        void onAppOpen();

        default void onAppClick(int position) {
        }
    }

    public SocialAppsAdapter(ArrayList<PageRecord> apps, Context context, OnAppClickListener listener) {
        this.apps = apps;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public AppCategories.AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppCategories.AppHolder(parent);
    }

    @Override
    public void onBindViewHolder(AppCategories.AppHolder holder, int position) {
        PageRecord app = apps.get(position);
        holder.bind(app.getTitle(), app.iconUrl);
        // The handler keeps the app and position from this bind, so a click reports the position
        // the row had when it was last bound.
        holder.itemView.setOnClickListener(v -> {
            try {
                // A JSONException is only printed; the listener is still called, so the app opens
                // even when it was not recorded.
                new DatabaseHelper(context, "social.db").addToAppsList(app);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // onAppClick always runs before onAppOpen.
            listener.onAppClick(position);
            listener.onAppOpen();
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
