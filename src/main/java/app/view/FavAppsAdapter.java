/*
 * Extends SocialAppsAdapter and passes it a click action that casts the context to AppViewHost and
 * calls openAppWithAd. It adds a long press that rewrites the favorites stored in "social.db" and
 * then tells FavoritesListener the pressed position. removeFavorite reads the "favAppsList"
 * document, keeps every entry whose app_link differs from the app's URL, and saves those. The
 * context must implement AppViewHost, or a tap throws ClassCastException.
 */
package app.view;

import android.content.Context;
import android.database.Cursor;

import com.allinone.ui.SocialAppsAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The favorite apps grid. A tap adds the app to the opened apps and opens it through the
 * AppViewHost context; a long press takes it off the favorites.
 */
public class FavAppsAdapter extends SocialAppsAdapter {
    public FavoritesListener favoritesListener;

    public interface FavoritesListener {
        void onFavoritesChanged(int position);
    }

    public FavAppsAdapter(ArrayList<PageRecord> apps, Context context, FavoritesListener listener) {
        // The cast runs on each tap, not here, so a context that is not an AppViewHost fails only
        // when tapped.
        super(apps, context, () -> ((AppViewHost) context).openAppWithAd());
        favoritesListener = listener;
    }

    @Override
    public void onBindViewHolder(AppCategories.AppHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.itemView.setOnLongClickListener(v -> {
            try {
                removeFavorite(apps.get(position));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The listener is called even when removeFavorite threw, so the caller is told either
            // way.
            favoritesListener.onFavoritesChanged(position);
            return true;
        });
    }

    /**
     * Stores the favorites under "favAppsList" again without those of the app's link.
     */
    public final void removeFavorite(PageRecord app) throws JSONException {
        DatabaseHelper db = new DatabaseHelper(context, "social.db");
        Cursor cursor = db.read("favAppsList");
        // With no stored favorites there is nothing to remove, though the long press still calls
        // the listener.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return;
        }
        String favoritesJson = cursor.getString(0);
        cursor.close();
        JSONArray favorites = new JSONObject(favoritesJson).getJSONArray("apps");
        JSONArray kept = new JSONArray();
        for (int i = 0; i < favorites.length(); i++) {
            // Matching is by exact app_link text, so every duplicate of the link goes at once. An
            // entry without app_link throws JSONException, and then nothing is saved.
            if (!favorites.getJSONObject(i).getString("app_link").equals(app.getUrl())) {
                kept.put(favorites.getJSONObject(i));
            }
        }
        db.save("favAppsList", new JSONObject().put("apps", kept));
    }
}
