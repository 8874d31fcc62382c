/*
 * Loads a host list from an app asset into a static set once, then answers whether a URL's host or
 * any parent domain of it is listed. createEmptyResource builds an empty text/plain
 * WebResourceResponse, the kind a WebView client can return instead of loading a resource. init
 * must run before isAd, because isAd on an empty set always returns false.
 */
package app.adblock.core;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceResponse;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

/**
 * Tells ad requests apart by host, from the list in the asset adblock_hosts.txt: a host on the
 * list, or any subdomain of one, is an ad.
 */
public class AdBlocker {

    public static final Set<String> hosts = new HashSet<String>();

    /**
     * Reads the list once; later calls keep it.
     */
    public static synchronized void init(Context context) {
        // A non-empty set means a load already ran. An asset that failed before any line, or held
        // no lines, leaves the set empty, so the next call reads it again.
        if (!hosts.isEmpty()) return;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("adblock_hosts.txt")))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are trimmed, blank ones are skipped, and duplicates collapse in the set.
                if (!line.trim().isEmpty()) hosts.add(line.trim());
            }
        } catch (IOException e) {
            Log.e("WEBVIEWERROR", "Unable to read the ad host list", e);
        }
    }

    public static boolean isAd(String url) {
        String host = Uri.parse(url).getHost();
        while (host != null) {
            if (hosts.contains(host)) return true;
            // Drops the leftmost label each pass: for ads.x.example it checks ads.x.example, then
            // x.example, then example, and stops at the first match. A URL with no host gives null
            // at once and returns false.
            int dot = host.indexOf('.');
            host = dot < 0 ? null : host.substring(dot + 1);
        }
        return false;
    }

    public static WebResourceResponse createEmptyResource() {
        return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
    }
}
