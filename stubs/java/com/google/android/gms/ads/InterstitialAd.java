// Stand-in for the Google Mobile Ads SDK (not served): see README. Answers every load with a blank ad.
package com.google.android.gms.ads;

import android.content.Context;

import d.d.b.b.a.c_2;
import d.d.b.b.a.k;

/** The interstitial under its public names; the listeners read it as k. */
public class InterstitialAd extends k {
    public InterstitialAd(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        d(adUnitId);
    }

    public void setAdListener(c_2 listener) {
        c(listener);
    }

    public void loadAd(AdRequest request) {
        b(request);
    }
}
