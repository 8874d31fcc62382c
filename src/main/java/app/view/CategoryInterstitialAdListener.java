/*
 * Reacts to c_2 callbacks for a CategoryApps activity: p() finishes it, and q(int) dismisses its
 * progress dialog and finishes it. E() calls f() on the activity's interstitialAd when a() on it
 * is true, then dismisses the dialog. The other overrides do nothing.
 */
package app.view;

import com.allanix.allinone.CategoryApps;

import d.d.b.b.a.c_2;
import d.d.b.b.a.k;

public class CategoryInterstitialAdListener extends c_2 {
    public final CategoryApps activity;

    public CategoryInterstitialAdListener(CategoryApps activity) {
        this.activity = activity;
    }

    @Override public void onAdClicked() {
    }

    @Override public void A() {
    }

    @Override public void p() {
        activity.finish();
    }

    @Override public void w() {
    }

    @Override public void q(int errorCode) {
        activity.progressDialog.dismiss();
        activity.finish();
    }

    @Override public void E() {
        // Show the interstitial only if it is ready
        k interstitialAd = activity.interstitialAd;
        if (interstitialAd != null && interstitialAd.a()) {
            activity.interstitialAd.f();
        }
        activity.progressDialog.dismiss();
    }

    @Override public void F() {
    }
}
