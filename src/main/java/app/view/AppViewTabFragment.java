/*
 * Hosts one web app in a WebView tab, with a start screen showing the app's icon and title until
 * the first page finishes loading. The nested AppWebViewClient keeps navigation inside the WebView
 * and hands non-web links to other apps. It reports each finished page or history change to the
 * host through replaceApp and blanks requests that AdBlocker flags. AppWebChromeClient shares this
 * fragment's progressBar, filePathCallback and cameraImagePath fields: it starts the image
 * chooser, and onActivityResult here delivers the pick back to the page. A banner ad is attached
 * only when the installer is one of the listed store packages.
 */
package app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import app.adblock.cache.AdBlockCache;
import app.adblock.core.AdBlocker;
import app.view.ads.BannerAd;

import com.allanix.allinone.AppView;
import com.allanix.allinone.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppViewTabFragment extends Fragment {

    /**
     * title and url are overwritten by the WebViewClient after each finished page and history
     * update, so they follow the page now shown rather than the values the tab was created with.
     */
    public String title;
    public String url;
    public String iconUrl;

    /**
     * Set by AppWebChromeClient when a page opens a file picker and cleared once onActivityResult
     * answers it; only one pending callback is kept.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * A "file:" URI of the file the camera was asked to write to; it is used when the camera
     * result carries no data.
     */
    public String cameraImagePath;
    public LinearLayout startScreen;

    public boolean autoLoad = true;

    public WebView webView;
    public boolean canGoBack;
    public BannerAd bannerAd;

    public AppViewTabFragment() {
        // Required empty public constructor
    }

    public ProgressBar progressBar;

    public AppViewHost appView;

    /**
     * appView must be an AppView, because the client callbacks cast it to that class before
     * calling replaceApp.
     */
    public AppViewTabFragment(String title, String url, String iconUrl, AppViewHost appView) {
        this.title = title;
        this.url = url;
        this.iconUrl = iconUrl;
        this.appView = appView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_app_view_tab, container, false);
    }

    public Uri lastUri = null;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Show Start Screen until app loaded
        startScreen = view.findViewById(R.id.id_app_view_start_screen);
        ImageView appIconView = view.findViewById(R.id.id_app_view_app_icon);
        TextView appNameView = view.findViewById(R.id.id_app_view_app_name);
        startScreen.setVisibility(View.VISIBLE);
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.img_loader);
        // Glide shows the loader drawable as placeholder and thumbnail while the icon at iconUrl
        // downloads, then puts the icon in its place.
        RequestBuilder<Drawable> iconRequest = Glide.with(this).load(iconUrl);
        iconRequest.apply(options);
        iconRequest.thumbnail(Glide.with(this).load(R.drawable.img_loader));
        iconRequest.into(appIconView);
        appNameView.setText(title);

        try {
            progressBar = view.findViewById(R.id.progressBar);

            webView = view.findViewById(R.id.id_social_app_webview);
            // AdBlocker is initialised before any load starts, because shouldInterceptRequest
            // calls AdBlocker.isAd for each request.
            AdBlocker.init(getContext());

            final WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // LOAD_NO_CACHE sends each load to the network instead of using the HTTP cache.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);
            webSettings.setDomStorageEnabled(true);

            webView.setWebViewClient(new AppWebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setDomStorageEnabled(true);

            webView.setWebChromeClient(new AppWebChromeClient(this));

            // Only for web.whatsapp.com URLs does the WebView present a desktop Linux Chrome user
            // agent instead of its mobile default; the check uses the url the tab was created
            // with.
            if (url != null && url.contains("web.whatsapp.com")) {
                webView.getSettings().setUserAgentString("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/81.0.4044.129 Safari/537.36");
            }

            webView.loadUrl(url);

        } catch (Exception e) {
            Log.e("WEBVIEWERROR", String.valueOf(e.getMessage()));
            Toast.makeText(getContext().getApplicationContext(), "Restart App", Toast.LENGTH_SHORT).show();
        }

        Context context = getContext();
        // Only these two installer package names count as the store; a null installer, as for an
        // install with no recorded installer, gives no banner.
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        boolean isFromPlayStore = installer != null && validInstallers.contains(installer);

        if (isFromPlayStore) {
            // Google BannerAd initialization
            bannerAd = new BannerAd(getContext(),getString(R.string.google_app_id));
            bannerAd.attachTo(view.findViewById(R.id.google_banner_container));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one AppWebChromeClient.onShowFileChooser uses; any other result,
        // or one that arrives with no pending callback, is ignored.
        if (requestCode != 1 || filePathCallback == null) {
            return;
        }
        // results stays null when the user cancels or nothing usable returns; null is still
        // delivered, so the page's request is answered and its file input can open the picker
        // again.
        Uri[] results = null;

        // Check that the response is a good one
        if (resultCode == Activity.RESULT_OK) {
            // A camera capture written to EXTRA_OUTPUT usually returns no data URI, so the stored
            // cameraImagePath is used; a picked file arrives as the intent's data string.
            if (data == null || data.getData() == null) {
                // If there is not data, then we may have taken a photo
                if (cameraImagePath != null) {
                    results = new Uri[]{Uri.parse(cameraImagePath)};
                }
            } else {
                String dataString = data.getDataString();
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        filePathCallback.onReceiveValue(results);
        // Cleared so that a later result with code 1 cannot answer the same callback twice.
        filePathCallback = null;
    }

    /**
     * Each callback acts on the enclosing fragment, reading and writing its progressBar, title,
     * url and startScreen fields.
     */
    public class AppWebViewClient extends WebViewClient {

        /**
         * Every web navigation stays inside this WebView instead of leaving the app. A link the
         * WebView can't load, such as tel:, mailto: or intent:, goes to an app that handles it.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // URLs that fail isValidUrl, such as tel: or intent:, are parsed as intents. Component
            // and selector are cleared so only the BROWSABLE category and normal resolution pick
            // the target app. A parse failure or a missing handler is printed, and the link still
            // counts as handled.
            if (!URLUtil.isValidUrl(url)) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            // Valid URLs are loaded here explicitly and true is returned, which keeps the
            // navigation in this WebView.
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shown at each page start; it is hidden again by onPageFinished here and by
            // AppWebChromeClient when progress reaches 100.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            // The finished page's title and URL, with the tab's unchanged iconUrl, go to the host
            // through replaceApp, so the host's record of this tab follows navigation.
            title = view.getTitle();
            AppViewTabFragment.this.url = url;
            ((AppView) appView).replaceApp(new PageRecord(title, url, iconUrl, "", 1));
            // Only for first time
            if (startScreen != null && startScreen.getVisibility() == View.VISIBLE) {
                startScreen.setVisibility(View.GONE);
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            // The same report is repeated on history updates, which can fire for URL changes that
            // do not load a new page.
            super.doUpdateVisitedHistory(view, url, isReload);
            title = view.getTitle();
            AppViewTabFragment.this.url = url;
            ((AppView) appView).replaceApp(new PageRecord(title, url, iconUrl, "", 1));
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            boolean ad;
            // Each URL is checked by AdBlocker.isAd once, and the verdict is stored in the static
            // AdBlockCache.results map for reuse on later requests. A flagged request gets
            // AdBlocker's empty resource instead of network content; the rest fall through to
            // default handling.
            if (!AdBlockCache.results.containsKey(url)) {
                ad = AdBlocker.isAd(url);
                AdBlockCache.results.put(url, ad);
            } else {
                ad = AdBlockCache.results.get(url);
            }
            return ad ? AdBlocker.createEmptyResource() : super.shouldInterceptRequest(view, url);
        }
    }
}
