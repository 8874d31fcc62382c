/*
 * Shows a bottom-sheet menu whose rows each run one action on the host screen and then close the
 * sheet, above a horizontal strip of apps. Every row handler casts the stored listener to AppView
 * before calling it, so the listener passed in must be an AppView or any tap throws a
 * ClassCastException. The apps list is given to CoolAppsAdapter when the view is created.
 */
package app.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allanix.allinone.AppView;
import com.allanix.allinone.R;
import com.allanix.allinone.SettingsActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

public class AppMenuBottomSheet extends BottomSheetDialogFragment {
    public MenuListener listener;
    public ArrayList<CoolApp> apps;

    /**
     * Declares no methods; it only types the constructor argument, while the real calls go through
     * the AppView cast in each handler.
     */
    public interface MenuListener {}

    public AppMenuBottomSheet(MenuListener listener, ArrayList<CoolApp> apps) {
        this.listener = listener;
        this.apps = apps;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_menu, container, false);

        LinearLayout settings = view.findViewById(R.id.id_bottom_menu_settings);
        LinearLayout refreshApp = view.findViewById(R.id.id_bottom_menu_refresh_app);
        LinearLayout openNewApp = view.findViewById(R.id.id_bottom_menu_open_new_app);
        LinearLayout openedApps = view.findViewById(R.id.id_bottom_menu_opened_apps);
        LinearLayout closeApp = view.findViewById(R.id.id_bottom_menu_close_app);

        // The settings row dismisses first and then starts SettingsActivity with the fragment's
        // context; the other rows run their action first and dismiss afterwards.
        settings.setOnClickListener(v -> {
            // Open Settings activity
            dismiss();
            startActivity(new Intent(getContext(), SettingsActivity.class));
        });
        refreshApp.setOnClickListener(v -> {
            ((AppView) listener).reloadWebView();
            dismiss();
        });
        openNewApp.setOnClickListener(v -> {
            // Open new Apps
            ((AppView) listener).tryOpenNewApp();
            dismiss();
        });
        openedApps.setOnClickListener(v -> {
            ((AppView) listener).showCategoryList();
            dismiss();
        });
        closeApp.setOnClickListener(v -> {
            ((AppView) listener).onExitRequested();
            dismiss();
        });


        // A horizontal LinearLayoutManager lays the apps out as one side-scrolling row instead of
        // a vertical list.
        RecyclerView recyclerView = view.findViewById(R.id.id_cool_apps_recycler_view);
        CoolAppsAdapter adapter = new CoolAppsAdapter(apps, getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);


        return view;
    }
}
