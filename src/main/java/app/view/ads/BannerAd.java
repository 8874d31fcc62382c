/*
 * Adds a new AdView to the given container and requests an ad for it at once. Each call adds
 * another banner.
 */
package app.view.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Banner ads of one app id. attachTo puts a banner into a layout's banner container and loads it.
 */
public class BannerAd {

    public final Context context;
    public final String appId;

    public BannerAd(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public void attachTo(ViewGroup container) {
        AdView banner = new AdView(context);
        container.addView(banner);
        // A default AdRequest with no extra options.
        banner.loadAd(new AdRequest.Builder().build());
    }
}
