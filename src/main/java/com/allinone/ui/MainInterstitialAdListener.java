/*
 * Holds the MainActivity it was built with and acts on that activity's fields from each callback.
 */
package com.allinone.ui;

import com.allanix.allinone.MainActivity;

import d.d.b.b.a.c_2;
import d.d.b.b.a.k;

/**
 * Forwards interstitial callbacks to MainActivity, as its siblings do: p and q finish the
 * activity, and q and E dismiss its dialog.
 */
public class MainInterstitialAdListener extends c_2 {
    public final MainActivity activity;

    public MainInterstitialAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override public void p() {
        activity.finish();
    }

    @Override public void q(int errorCode) {
        activity.progressDialog.dismiss();
        activity.finish();
    }

    @Override public void E() {
        k interstitialAd = activity.interstitialAd;
        // The null check lets E run before activity.interstitialAd is set; f() is called only when
        // a() also returns true, and the dialog is dismissed in every case.
        if (interstitialAd != null && interstitialAd.a()) {
            activity.interstitialAd.f();
        }
        activity.progressDialog.dismiss();
    }
}
