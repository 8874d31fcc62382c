/*
 * Forwards a dialog click to the SettingsFragment it was built with.
 */
package com.allinone.ui;

import android.content.DialogInterface;

import com.allanix.allinone.SettingsFragment;

/**
 * Rate in the rating dialog: opens the app's store page.
 */
public class RatingDialogListener implements DialogInterface.OnClickListener {
    public final SettingsFragment fragment;

    public RatingDialogListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The pressed button is not checked, so any button wired to this listener does the same
        // thing; openAppPage receives null.
        fragment.openAppPage(null);
    }
}
