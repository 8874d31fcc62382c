/*
 * Adapter over CoolApp entries that reuses AppCategories.AppHolder for the icon-and-name cell,
 * narrowing each cell to its content. Tapping a cell starts an ACTION_VIEW intent for the app's
 * installLink, which Android routes to whatever app handles that link.
 */
package app.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The strip of apps to install in the menu sheet. A tap opens the app's install link.
 */
public class CoolAppsAdapter extends RecyclerView.Adapter<AppCategories.AppHolder> {
    public ArrayList<CoolApp> apps;
    public Context context;

    public CoolAppsAdapter(ArrayList<CoolApp> apps, Context context) {
        this.apps = apps;
        this.context = context;
    }

    @Override
    public AppCategories.AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // In the strip each app is only as wide as its content, so several show side by side.
        AppCategories.AppHolder holder = new AppCategories.AppHolder(parent);
        // This works because inflating with a parent gave the view layout params. The change
        // applies only to holders this adapter creates.
        holder.itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        return holder;
    }

    @Override
    public void onBindViewHolder(AppCategories.AppHolder holder, int position) {
        CoolApp app = apps.get(position);
        holder.bind(app.title, app.iconLink);
        // If no app handles the link, startActivity throws ActivityNotFoundException.
        holder.itemView.setOnClickListener(v -> context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.installLink))));
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
