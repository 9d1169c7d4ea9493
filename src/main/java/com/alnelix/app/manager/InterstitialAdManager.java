/*
 * Keeps one static interstitial ad object, tracks its load state in two volatile flags, decides
 * when the ad may be shown and reports each outcome as analytics events. init builds the object,
 * registers a listener whose overrides update the flags and pass click, display and close notices
 * to the cocos2d-x JavaScript side on the GL thread, and then starts the first load. Callers check
 * availability with hasAdWithStats and show the ad with showAdWithStats or tryShowAd. A check that
 * finds the ad not loaded or not ready requests a new load, and so does a close. Each event is
 * sent twice, once with the caller's type and once with 999.
 */
package com.alnelix.app.manager;

import android.app.Activity;
import android.util.Log;

import com.anythink.core.b.h;
import com.alnelix.app.MyAppActivity;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class InterstitialAdManager {

    private static final String LOG_TAG = InterstitialAdManager.class.getName();

    /**
     * Null until init runs, and most methods use it without a null check, so init must come first.
     */
    private static com.anythink.b.b.a interstitialAd;

    /**
     * True from the moment a load is requested until one of the listener's load overrides clears
     * it. volatile makes a write on one thread visible to reads on any other.
     */
    private static volatile boolean isLoading;

    /**
     * Set to true only by the listener's success override, and cleared when a new load starts or a
     * load fails.
     */
    private static volatile boolean isLoaded;

    /**
     * Type passed to the last show attempt that got past the checks, and read by the listener
     * overrides; -1 until then.
     */
    private static volatile int currentAdType = -1;

    public static void init() {
        Activity activity = MyAppActivity.getInstance();
        interstitialAd = new com.anythink.b.b.a(activity, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        registerAdListener();
        loadAd();
    }

    /**
     * Returns at once while a load is pending, so the several callers that reload cannot stack
     * requests. Both flags are set before the request, so whichever load override answers it sets
     * the final state.
     */
    private static void loadAd() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        InterstitialAdManager.isLoaded = false;
        interstitialAd.a();
        Log.d(LOG_TAG, "interstitial ad load.");
    }

    private static void registerAdListener() {
        interstitialAd.a(new com.anythink.b.b.b() {
            @Override
            public void a() {
                isLoading = false;
                isLoaded = true;
                Log.d(LOG_TAG, "InterstitialAd onLoadSucceed:");
            }
            @Override
            public void a(h adError) {
                isLoading = false;
                isLoaded = false;
                Log.d(LOG_TAG, "InterstitialAd onLoadFailed, errorCode:" + adError.a()
                    + ", errorMsg: " + adError.b()
                    + ", platformCode: " + adError.c()
                    + ", platformMsg: " + adError.d());
            }

            /**
             * Callback when the Ad is clicked
             */
            @Override
            public void d(com.anythink.core.b.a atAdInfo) {
                // The script call runs on the GL thread, and currentAdType is read when the
                // runnable runs, not when it is posted.
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("interactionContext.onClicked(" + currentAdType + ")");
                    }
                });
                Log.d(LOG_TAG, "on interstitialAd clicked: " + currentAdType);
            }

            /**
             * Callback when the Ad is shown
             */
            @Override
            public void e(com.anythink.core.b.a atAdInfo) {
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("interactionContext.onDisplayed(" + currentAdType + ")");
                    }
                });

                // The displayed event is sent twice, for the shown type and for 999.
                AnalyticsTracker.sendInterstitialDisplayedEvent(currentAdType);
                AnalyticsTracker.sendInterstitialDisplayedEvent(999);
                Log.d(LOG_TAG, "on interstitialAd displayed: " + currentAdType);
            }

            /**
             * Callback when the video of the Ad is completed
             */
            @Override
            public void b(com.anythink.core.b.a atAdInfo) {
                Log.d(LOG_TAG, "on interstitialAd video end: " + currentAdType);
            }

            /**
             * Callback when the video of the Ad started playing
             */
            @Override
            public void a(com.anythink.core.b.a atAdInfo) {
                Log.d(LOG_TAG, "on interstitialAd video start: " + currentAdType);
            }

            @Override
            public void c(com.anythink.core.b.a atAdInfo) {
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("interactionContext.onClosed(" + currentAdType + ")");
                    }
                });
                Log.d(LOG_TAG, "on interstitialAd closed: " + currentAdType);
                // Closing the ad starts the next load right away.
                loadAd();
            }

            @Override
            public void b(h adError) {
                Log.d(LOG_TAG, "on interstitialAd video error: " + currentAdType);
            }
        });
    }

    /**
     * Sends the trigger pair first. On a false check it then adds the plain display-fail pair on
     * top of the suffixed pair that checkHasAd already sent. For example, with no network,
     * hasAdWithStats(3) sends trigger for 3 and 999, _network_unconnected for 3 and 999, then
     * display-fail for 3 and 999, and returns false.
     */
    public static boolean hasAdWithStats(int interstitialAdType) {
        AnalyticsTracker.sendInterstitialTriggerEvent(interstitialAdType);
        AnalyticsTracker.sendInterstitialTriggerEvent(999);

        boolean hasAd = checkHasAd(interstitialAdType);
        if (hasAd == false) {
            AnalyticsTracker.sendInterstitialDisplayFailEvent(interstitialAdType);
            AnalyticsTracker.sendInterstitialDisplayFailEvent(999);
        }
        return hasAd;
    }

    /**
     * Runs the same four checks as tryShowAd, in the same order, but shows nothing. The order
     * decides the suffix: offline with a load pending reports only _network_unconnected.
     */
    private static boolean checkHasAd(int interstitialAdType) {
        Log.d(LOG_TAG, "hasAd, and interstitialAdType: " + interstitialAdType);

        if (NetworkUtils.isConnected() == false)
        {
            AnalyticsTracker.sendInterstitialDisplayFailEventWithSuffix(interstitialAdType, "_network_unconnected");
            AnalyticsTracker.sendInterstitialDisplayFailEventWithSuffix(999, "_network_unconnected");
            Log.d(LOG_TAG, "hasAd failed, netWork not connected.");
            return false;
        }
        // A pending load is left to finish, not restarted.
        if (isLoading)
        {
            AnalyticsTracker.sendInterstitialDisplayFailEventWithSuffix(interstitialAdType, "_loading");
            AnalyticsTracker.sendInterstitialDisplayFailEventWithSuffix(999, "_loading");
            Log.d(LOG_TAG, "hasAd failed, loading.");
            return false;
        }
        // With no load pending and isLoaded false, the last load failed or none has run, so a new
        // one is requested.
        if (isLoaded == false) {
            AnalyticsTracker.sendInterstitialDisplayFailEventWithSuffix(interstitialAdType, "_load_failed");
            AnalyticsTracker.sendInterstitialDisplayFailEventWithSuffix(999, "_load_failed");
            Log.d(LOG_TAG, "hasAd failed, loadFailed and reLoad.");
            loadAd();
            return false;
        }

        // Checks the ad object itself as well, and requests a reload if b() returns false even
        // though isLoaded is true.
        if (interstitialAd.b() == false)
        {
            AnalyticsTracker.sendInterstitialDisplayFailEventWithSuffix(interstitialAdType, "_ad_not_ready");
            AnalyticsTracker.sendInterstitialDisplayFailEventWithSuffix(999, "_ad_not_ready");
            Log.d(LOG_TAG, "hasAd failed, ad is not ready.");
            loadAd();
            return false;
        }

        return true;
    }

    public static boolean showAdWithStats(int interstitialAdType) {
        boolean shown = tryShowAd(interstitialAdType);
        if (shown == false) {
            AnalyticsTracker.sendInterstitialDisplayFailEvent(interstitialAdType);
            AnalyticsTracker.sendInterstitialDisplayFailEvent(999);
        }
        return shown;
    }

    /**
     * Requests a load only when the network is up and b() returns false. loadAd still drops the
     * request if a load is pending.
     */
    public static void checkAndReloadAd() {
        if (NetworkUtils.isConnected() == false)
        {
            Log.d(LOG_TAG, "checkInterstitialAd fail, network not connected.");
            return;
        }
        if (interstitialAd.b() == true)
        {
            Log.d(LOG_TAG, "checkInterstitialAd fail, ad is ready.");
            return;
        }
        Log.d(LOG_TAG, "checkInterstitialAd success, try loadAd.");
        loadAd();
    }

    /**
     * Unlike showAdWithStats, this sends only the suffixed fail pairs, not the plain one. True
     * means the show call returned without throwing.
     */
    public static boolean tryShowAd(int interstitialAdType) {
        Log.d(LOG_TAG, "tryShowAd, and interstitialAdType: " + interstitialAdType);

        if (NetworkUtils.isConnected() == false)
        {
            AnalyticsTracker.sendInterstitialDisplayFailEventWithSuffix(interstitialAdType, "_network_unconnected");
            AnalyticsTracker.sendInterstitialDisplayFailEventWithSuffix(999, "_network_unconnected");
            Log.d(LOG_TAG, "showAd failed, netWork not connected.");
            return false;
        }
        if (isLoading)
        {
            AnalyticsTracker.sendInterstitialDisplayFailEventWithSuffix(interstitialAdType, "_loading");
            AnalyticsTracker.sendInterstitialDisplayFailEventWithSuffix(999, "_loading");
            Log.d(LOG_TAG, "showAd failed, loading.");
            return false;
        }
        if (isLoaded == false) {
            AnalyticsTracker.sendInterstitialDisplayFailEventWithSuffix(interstitialAdType, "_load_failed");
            AnalyticsTracker.sendInterstitialDisplayFailEventWithSuffix(999, "_load_failed");
            Log.d(LOG_TAG, "showAd failed, loadFailed and reLoad.");
            loadAd();
            return false;
        }

        if (interstitialAd.b() == false)
        {
            AnalyticsTracker.sendInterstitialDisplayFailEventWithSuffix(interstitialAdType, "_ad_not_ready");
            AnalyticsTracker.sendInterstitialDisplayFailEventWithSuffix(999, "_ad_not_ready");
            Log.d(LOG_TAG, "showAd failed, ad is not ready.");
            loadAd();
            return false;
        }

        Log.d(LOG_TAG, "showAd, interstitialAdType is: " + interstitialAdType);
        // Set before the show call so the listener overrides report this type.
        currentAdType = interstitialAdType;
        try {
            interstitialAd.c();
        } catch (Throwable th) {
            // Throwable is caught, so any error from the show call becomes false plus an
            // _show_throw_exception pair. currentAdType keeps the new type.
            AnalyticsTracker.sendInterstitialDisplayFailEventWithSuffix(interstitialAdType, "_show_throw_exception");
            AnalyticsTracker.sendInterstitialDisplayFailEventWithSuffix(999, "_show_throw_exception");
            Log.d(LOG_TAG, "showAd failed, ad show with exception.");
            return  false;
        }

        return true;
    }
}
