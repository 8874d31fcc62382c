/*
 * RecyclerView adapter over a list of PageRecord. Each row shows the record's title and icon
 * through the shared AppHolder, and Glide loads the icon with a placeholder. A tap reports the
 * row's position to the CategoryListener and then passes the record's category to hideOpenedApps,
 * in that order. Every listener method defaults to doing nothing, so an implementer overrides only
 * those it needs.
 */
package app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allanix.allinone.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Lists the opened apps. A tap selects that app and hides the list.
 */
public class AppCategories extends RecyclerView.Adapter<AppCategories.AppHolder> {
    /**
     * The adapter reads this list directly. After changing it, the caller must notify the adapter
     * before the list updates on screen.
     */
    public ArrayList<PageRecord> apps;
    public Context context;
    public CategoryListener listener;

    /**
     * Told of choices in the app and category lists; each one picks the calls it needs.
     */
    public interface CategoryListener {
        default void onAppSelected(int position) {
        }

        default void hideOpenedApps(String category) {
        }

        default void onCategorySelected(String category) {
        }
    }

    /**
     * One app cell, its icon above its name; the app lists share it.
     */
    public static class AppHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;

        public AppHolder(ViewGroup parent) {
            // Inflates without attaching, since RecyclerView adds the view itself; passing parent
            // still gives the view that parent's layout params.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_app, parent, false));
            iconView = itemView.findViewById(R.id.id_app_icon);
            nameView = itemView.findViewById(R.id.id_app_name);
        }

        public void bind(String name, String iconUrl) {
            nameView.setText(name);
            // Glide shows img_loader until the icon loads, and ties the request to the item view's
            // context.
            Glide.with(itemView.getContext()).load(iconUrl).placeholder(R.drawable.img_loader).into(iconView);
        }
    }

    public AppCategories(ArrayList<PageRecord> apps, Context context, CategoryListener listener) {
        this.apps = apps;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppHolder(parent);
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        PageRecord app = apps.get(position);
        holder.bind(app.getTitle(), app.iconUrl);
        // onAppSelected runs before hideOpenedApps, so the listener sees the selection before the
        // list closes.
        holder.itemView.setOnClickListener(v -> {
            listener.onAppSelected(position);
            listener.hideOpenedApps(app.category);
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
