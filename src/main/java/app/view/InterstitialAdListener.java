/*
 * Reacts to c_2 callbacks for an AppView: p() calls AppView.refreshAll, and q(int) dismisses the
 * ad dialog and calls loadAppsAndShow, so the apps still load. E() calls f() on the interstitialAd
 * when a() on it is true, then dismisses the dialog. The other overrides do nothing.
 */
package app.view;

import com.allanix.allinone.AppView;

import d.d.b.b.a.c_2;
import d.d.b.b.a.k;

public class InterstitialAdListener extends c_2 {
    public final AppView appView;

    public InterstitialAdListener(AppView appView) {
        this.appView = appView;
    }

    @Override public void onAdClicked() {
    }

    @Override public void A() {
    }

    @Override public void p() {
        AppView.refreshAll(appView);
    }

    @Override public void w() {
    }

    @Override public void q(int errorCode) {
        appView.adProgressDialog.dismiss();
        appView.loadAppsAndShow();
    }

    @Override public void E() {
        // Show the interstitial only if it is ready
        k interstitialAd = appView.interstitialAd;
        if (interstitialAd != null && interstitialAd.a()) {
            appView.interstitialAd.f();
        }
        appView.adProgressDialog.dismiss();
    }

    @Override public void F() {
    }
}
