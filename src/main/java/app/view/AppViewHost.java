/*
 * The hosting activity implements this; adapters cast their context to it to call openAppWithAd.
 */
package app.view;

/**
 * The activity that shows the opened apps. openAppWithAd shows the newest stored app, with an ad
 * first when one is due.
 */
public interface AppViewHost {
    void openAppWithAd();
}
