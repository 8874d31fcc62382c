// Stand-in for the Google Mobile Ads SDK (not served): see README. Answers every load with a blank ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner: a blank ad, so it stays an empty view. */
public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    /**
     * This does nothing here, whereas the SDK's AdView requests a banner and shows it.
     */
    public void loadAd(AdRequest request) {}
}
