/*
 * Settings page built from the preferences XML. Five preference keys are bound to handlers that
 * rate, share, or open store and policy pages. Every handler returns true, which marks the click
 * as handled. The XML must define all five keys, because the results of findPreference are used
 * without null checks.
 */
package com.allanix.allinone;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.allinone.ui.RatingDialogListener;

public class SettingsFragment extends PreferenceFragmentCompat  {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);
        // Method references fit OnPreferenceClickListener because each handler takes a Preference
        // and returns a boolean.
        findPreference("rate").setOnPreferenceClickListener(this::showRatingDialog);
        findPreference("share").setOnPreferenceClickListener(this::shareApp);
        findPreference("developer_page").setOnPreferenceClickListener(this::openDeveloperPage);
        findPreference("app_page").setOnPreferenceClickListener(this::openAppPage);
        findPreference("privacy_policy").setOnPreferenceClickListener(this::openPrivacyPolicy);
    }

    public boolean showRatingDialog(Preference preference) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        LayoutInflater inflater = getLayoutInflater();
        // The rating bar layout is inflated with no parent and used as the dialog's custom view.
        View ratingView = inflater.inflate(R.layout.rating_bar_layout, null);
        builder.setView(ratingView);
        builder.setTitle("Thank You");
        builder.setMessage("If you find this app useful, please rate it on play store");

        // The Rate button's action is left to RatingDialogListener, which receives this fragment.
        builder.setPositiveButton("Rate", new RatingDialogListener(SettingsFragment.this));


        AlertDialog dialog = builder.create();
        dialog.show();

        // The buttons exist only after show(), so they are recolored after it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(getResources()
                        .getColor(R.color.colorPrimaryDark));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(getResources()
                        .getColor(R.color.colorPrimaryDark));

        return true;
    }

    public boolean shareApp(Preference preference) {

        try {
            // A plain-text send intent carrying the app name as subject, with the share text and
            // the store link as body.
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            String sAux =
                    "All Apps in One App, Save lots of phone storage\n" +
                            "Download it from Play Store\n";
            sAux = sAux + "https://play.google.com/store/apps/details?id=" + "com.example.allinone" + "\n\n";
            intent.putExtra(android.content.Intent.EXTRA_TEXT, sAux);
            // The chooser lets the user pick any app that accepts text/plain. Any exception while
            // building or starting the intent ends in the toast below.
            startActivity(Intent.createChooser(intent, "Share With"));
        } catch (Exception e) {
            Toast.makeText(getActivity().getApplicationContext(), "Error while Sharing", Toast.LENGTH_SHORT)
                    .show();
        }
        return true;
    }

    public boolean openDeveloperPage(Preference preference) {

        // Opens the developer's store page with whatever app handles the view intent.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Labs"));
        startActivity(intent);

        return true;
    }

    public boolean openAppPage(Preference preference) {

        // Opens this app's own store listing.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.allinone"));
        startActivity(intent);

        return true;
    }

    public boolean openPrivacyPolicy(Preference preference) {

        // Opens the privacy policy page in a browser or any other app that handles the link.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://privacy.example/p/all-in-one-privacy-policy.html"));
        startActivity(intent);

        return true;
    }
}
