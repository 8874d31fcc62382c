/*
 * A single static map from URL text to a Boolean ad verdict, shared by every caller;
 * ConcurrentHashMap lets threads read and write it at once.
 */
package app.adblock.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Whether each URL checked so far is an ad. WebViews ask from their own threads.
 */
public class AdBlockCache {

    public static final Map<String, Boolean> results = new ConcurrentHashMap<String, Boolean>();
}
