/*
 * Keeps one static rewarded video ad object, tracks its load state in two volatile flags, decides
 * when the video may be shown and reports each outcome as analytics events. init builds the
 * object, registers a listener whose overrides update the flags and pass display, reward,
 * no-reward, click and close notices to the cocos2d-x JavaScript side on the GL thread, and then
 * starts the first load. showAdWithStats is the entry point. It wraps tryShowVideoAd, which checks
 * the network, the load state and the ad object in a fixed order before showing. Each event is
 * sent twice, with the caller's type and with 999.
 */
package com.alnelix.app.manager;

import android.app.Activity;
import android.util.Log;

import com.anythink.core.b.h;
import com.alnelix.app.MyAppActivity;
import com.alnelix.app.support.VideoUnitIds;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class VideoAdManager {

    private static final String LOG_TAG = VideoAdManager.class.getName();

    /**
     * Null until init runs, and most methods use it without a null check, so init must come first.
     */
    private static com.anythink.c.b.a rewardedAd;

    private static volatile boolean isLoading;

    private static volatile boolean isLoaded;

    /**
     * Video type of the last show that got past the checks, read by the listener overrides when
     * they run; -1 until then.
     */
    private static volatile int currentAdType = -1;

    public static void init() {
        Activity activity = MyAppActivity.getInstance();
        rewardedAd = new com.anythink.c.b.a(activity, "YOUR_REWARDED_VIDEO_PLACEMENT_ID");
        registerAdListener();
        loadAd();
    }

    private static void registerAdListener() {
        rewardedAd.a(new com.anythink.c.b.b() {
            @Override
            public void a() {
                isLoading = false;
                isLoaded = true;
                Log.d(LOG_TAG, "VideoAd onLoadSucceed:");
            }
            @Override
            public void a(h adError) {
                isLoading = false;
                isLoaded = false;
                Log.d(LOG_TAG, "VideoAd onLoadFailed, errorCode:" + adError.a()
                    + ", errorMsg: " + adError.b()
                    + ", platformCode: " + adError.c()
                    + ", platformMsg: " + adError.d());
            }
            // The display notice and its event pair both use currentAdType as it is when this
            // override runs.
            @Override
            public void a(com.anythink.core.b.a atAdInfo) {
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("interactionContext.onVideoAdDisplayed(" + currentAdType + ")");
                    }
                });

                AnalyticsTracker.sendVideoDisplayedEvent(currentAdType);
                AnalyticsTracker.sendVideoDisplayedEvent(999);
                Log.d(LOG_TAG, "on videoAd displayed: " + currentAdType);
            }

            @Override
            public void b(com.anythink.core.b.a atAdInfo) {
                Log.d(LOG_TAG, "on videoAd displayed end: " + currentAdType);
            }

            // Sends the no-reward notice only to the script side; no analytics event is recorded
            // for it.
            @Override
            public void a(h adError, com.anythink.core.b.a atAdInfo) {
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("interactionContext.onVideoAdDontReward(" + currentAdType + ")");
                    }
                });
                Log.d(LOG_TAG, "on videoAd don`t reward: " + currentAdType);
            }

            @Override
            public void c(com.anythink.core.b.a atAdInfo) {
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("interactionContext.onVideoAdClosed(" + currentAdType + ")");
                    }
                });
                Log.d(LOG_TAG, "on videoAd closed: " + currentAdType);

                // The next load starts as soon as the video closes.
                loadAd();
            }

            // Reward handling sits in its own override, apart from close, so the script side gets
            // separate reward and close notices, and the reward event pair is sent here.
            @Override
            public void e(com.anythink.core.b.a atAdInfo) {
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("interactionContext.onVideoAdReward(" + currentAdType + ")");
                    }
                });

                AnalyticsTracker.sendVideoRewardEvent(currentAdType);
                AnalyticsTracker.sendVideoRewardEvent(999);
                Log.d(LOG_TAG, "on videoAd reward: " + currentAdType);
            }

            @Override
            public void d(com.anythink.core.b.a atAdInfo) {
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("interactionContext.onVideoAdClicked(" + currentAdType + ")");
                    }
                });
                Log.d(LOG_TAG, "on videoAd clicked: " + currentAdType);
            }
        });
    }

    /**
     * Returns at once while a load is pending, so reloads requested from several places cannot
     * overlap. Both flags are set before the request, so the override that answers it sets the
     * final state.
     */
    private static void loadAd() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        VideoAdManager.isLoaded = false;
        rewardedAd.a();
        Log.d(LOG_TAG, "reward ad load.");
    }

    /**
     * Asks for a load only when online and b() returns false. A pending load still makes loadAd
     * return early.
     */
    public static void checkAndReloadAd() {
        if (NetworkUtils.isConnected() == false)
        {
            Log.d(LOG_TAG, "checkVideoAd fail, network not connected.");
            return;
        }
        if (rewardedAd.b() == true)
        {
            Log.d(LOG_TAG, "checkVideoAd fail, ad is ready.");
            return;
        }
        Log.d(LOG_TAG, "checkVideoAd success, try loadAd.");
        loadAd();
    }

    /**
     * Shows the video. It logs a click event first, then records a plain failure event whenever
     * the show attempt fails.
     */
    public static boolean showAdWithStats(int videoType) {
        AnalyticsTracker.sendVideoClickEvent(videoType);
        AnalyticsTracker.sendVideoClickEvent(999);
        boolean shown = tryShowVideoAd(videoType);
        if (shown == false) {
            AnalyticsTracker.sendVideoDisplayFailEvent(videoType);
            AnalyticsTracker.sendVideoDisplayFailEvent(999);
        }
        return shown;
    }

    /**
     * The checks stop at the first failure, and that failure picks the suffix. For example,
     * offline with a load pending, tryShowVideoAd(2) sends only _network_unconnected for 2 and 999
     * and returns false; once online, the same call reports _loading. Only the _load_failed and
     * _ad_not_ready branches request a reload.
     */
    private static boolean tryShowVideoAd(int videoType) {
        Log.d(LOG_TAG, "tryShowAd, and videoType: " + videoType);

        if (NetworkUtils.isConnected() == false)
        {
            AnalyticsTracker.sendVideoDisplayFailEventWithSuffix(videoType, "_network_unconnected");
            AnalyticsTracker.sendVideoDisplayFailEventWithSuffix(999, "_network_unconnected");
            Log.d(LOG_TAG, "showAd failed, netWork not connected.");
            return false;
        }

        // A pending load is left to finish, not restarted.
        if (isLoading)
        {
            AnalyticsTracker.sendVideoDisplayFailEventWithSuffix(videoType, "_loading");
            AnalyticsTracker.sendVideoDisplayFailEventWithSuffix(999, "_loading");
            Log.d(LOG_TAG, "showAd failed, loading.");
            return false;
        }
        if (isLoaded == false) {
            AnalyticsTracker.sendVideoDisplayFailEventWithSuffix(videoType, "_load_failed");
            AnalyticsTracker.sendVideoDisplayFailEventWithSuffix(999, "_load_failed");
            Log.d(LOG_TAG, "showAd failed, loadFailed and reLoad.");
            loadAd();
            return false;
        }

        if (rewardedAd.b() == false)
        {
            AnalyticsTracker.sendVideoDisplayFailEventWithSuffix(videoType, "_ad_not_ready");
            AnalyticsTracker.sendVideoDisplayFailEventWithSuffix(999, "_ad_not_ready");
            Log.d(LOG_TAG, "showAd failed, ad is not ready.");
            loadAd();
            return false;
        }

        // Set before the show call so the listener overrides report this type.
        currentAdType = videoType;
        try {
            // The unit id is only logged. Because the lookup is inside the try, a throw from it
            // also counts as a show exception.
            String videoUnitId = VideoUnitIds.getVideoUnitId(videoType);
            Log.d(LOG_TAG, "showAd, videoType is: " + videoType + ", videoUnitId is: " + videoUnitId);
            rewardedAd.c();
        } catch (Throwable th) {
            // Throwable is caught, so any error turns into false plus an _show_throw_exception
            // pair. currentAdType keeps the new value.
            AnalyticsTracker.sendVideoDisplayFailEventWithSuffix(videoType, "_show_throw_exception");
            AnalyticsTracker.sendVideoDisplayFailEventWithSuffix(999, "_show_throw_exception");
            Log.d(LOG_TAG, "showAd failed, ad show with exception.");
            return  false;
        }

        return true;
    }
}
