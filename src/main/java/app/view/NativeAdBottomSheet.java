/*
 * Shows an exit bottom sheet whose button calls onAppClosed on the listener, cast to AppView, and
 * then dismisses the sheet. When a native ad object is supplied, onViewCreated fills a
 * UnifiedNativeAdView from it. Its asset views are registered and filled from the getters on i or
 * fields on d5, and each view whose value is null is hidden. populateNativeAd finds its containers
 * through getView(), so it only works once onCreateView has returned the layout.
 */
package app.view;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import app.transition.t;

import app.view.ads.BannerAd;

import com.allanix.allinone.AppView;
import com.allanix.allinone.R;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import d.d.b.b.a.r;
import d.d.b.b.a.u.i;
import d.d.b.b.e.a.d5;

public class NativeAdBottomSheet extends BottomSheetDialogFragment {
    public i nativeAd;
    public ExitListener listener;

    /**
     * Declares no methods; the exit handler depends on the listener also being an AppView.
     */
    public interface ExitListener {
    }

    /**
     * The listener and native ad are kept; a null ad makes onViewCreated skip populateNativeAd
     * entirely.
     */
    public NativeAdBottomSheet(ExitListener listener, BannerAd bannerAd, Context context, i nativeAd) {
        this.listener = listener;
        this.nativeAd = nativeAd;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_exit, container, false);
        view.findViewById(R.id.id_bottom_exit).setOnClickListener((View v) -> {
            ((AppView) listener).onAppClosed();
            dismiss();
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (nativeAd != null) {
            populateNativeAd(nativeAd);
        }
    }

    public void populateNativeAd(i mNativeAd) {
        // Any view with id fb_native_ad_container is hidden. If google_native_ad_container is
        // missing, the method returns before inflating anything.
        View googleView = getView().findViewById(R.id.fb_native_ad_container);
        if (googleView != null) {
            googleView.setVisibility(View.GONE);
        }

        googleView = getView().findViewById(R.id.google_native_ad_container);
        if (googleView == null) {
            return;
        }
        googleView.setVisibility(View.VISIBLE);

        FrameLayout frameLayout = (FrameLayout) googleView;

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because it is added to the FrameLayout only at the end,
        // after every asset is set.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) inflater.inflate(R.layout.google_native_ad_unified, null);

        // Register the asset views of the ad layout
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        TextView headlineView = (TextView) adView.getHeadlineView();
        // The headline is read by casting the ad to d5, so any other implementation throws here. A
        // RemoteException is passed to t.f3 and leaves headline null, which the TextView shows as
        // empty text.
        d5 nativeAdImpl = (d5) mNativeAd;
        String headline = null;
        try {
            headline = nativeAdImpl.a.c();
        } catch (RemoteException e) {
            t.f3("", e);
        }
        headlineView.setText(headline);

        // Hide the asset views whose content is missing
        if (mNativeAd.b() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(mNativeAd.b());
        }
        if (mNativeAd.c() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(mNativeAd.c());
        }
        // The icon is hidden with GONE, so its space collapses; the text, price, store, rating and
        // advertiser views use INVISIBLE and keep their space.
        if (nativeAdImpl.c_4 == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAdImpl.c_4.b);
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (mNativeAd.d() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(mNativeAd.d());
        }
        if (mNativeAd.f() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(mNativeAd.f());
        }
        if (mNativeAd.e() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(mNativeAd.e().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (mNativeAd.a() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(mNativeAd.a());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Called after every asset view is registered and filled, so the ad object is bound to a
        // fully prepared view.
        adView.setNativeAd(mNativeAd);

        // Attach a callback when the ad has video content
        r videoController = mNativeAd.g();
        boolean hasVideoContent = false;
        // Video is taken as present when the controller's b field is non-null, read while holding
        // the lock object in its a field.
        synchronized (videoController.a) {
            if (videoController.b != null) {
                hasVideoContent = true;
            }
        }
        if (hasVideoContent) {
            // A NoOpAdCallback is registered only when video is present, and its a() does nothing.
            videoController.a(new NoOpAdCallback(this));
        }
        // Clearing first means a repeated call leaves a single ad view in the container.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }
}
