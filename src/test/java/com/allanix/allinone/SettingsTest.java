/*
 * Opens SettingsActivity, clicks its preferences by key, and checks the dialog each one shows or
 * the intent each one starts.
 */
package com.allanix.allinone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RatingBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class SettingsTest extends AppTest {

    /**
     * This is a field initialiser, and JUnit 4 makes a new instance for every test method, so each
     * test gets a freshly built activity.
     */
    SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

    /**
     * Clicks the preference held by the fragment in R.id.settings, runs what the click posted, and
     * returns the next started intent, or null if none started. Each call takes that intent off
     * Robolectric's queue.
     */
    Intent click(String key) {
        ((SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings)).findPreference(key).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rateShowsTheThankYouDialogWhoseRateOpensTheStorePage() {
        click("rate");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Thank You", shadowOf(dialog).getTitle());
        // The dialog's custom view must have a RatingBar as its first child.
        assertTrue(((ViewGroup) shadowOf(dialog).getView()).getChildAt(0) instanceof RatingBar);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The positive button's intent is read only after the looper idles, because the click's
        // work is posted.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.allinone", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareStartsAChooserWithTheShareText() {
        Intent chooser = click("share");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The actual share intent travels inside the chooser as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("All Apps in One App"));
    }

    @Test
    public void pagesOpenTheirAddresses() {
        // Each click takes its own started intent off the queue, so these three checks cannot see
        // one another's intents.
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Labs", click("developer_page").getDataString());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.allinone", click("app_page").getDataString());
        assertEquals("https://privacy.example/p/all-in-one-privacy-policy.html", click("privacy_policy").getDataString());
    }
}
