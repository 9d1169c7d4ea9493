/*
 * Checks the ad paths the game script calls through InteractionManager, reading the callbacks the
 * game heard and the AppsFlyer and UMeng events from the log. Types 1 and 2 are interstitials and
 * type 3 is a rewarded video. Each type has its own event prefix beside the shared intlall_ or
 * rwdall_ one. A shown ad is used up until the next load, no network means no ad, and an unknown
 * type sends only the shared events.
 */
package com.alnelix.app;

import android.content.Context;
import android.net.ConnectivityManager;

import com.alnelix.app.manager.InteractionManager;
import com.appsflyer.AppsFlyerLib;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdsTest extends GameTestBase {

    @Test
    public void interstitialShowsOnceLoadedAndReportsDisplayedAndClosed() {
        // Drops what startApp logged, so heard() holds only the callbacks of this show and the
        // equality check can be exact.
        clearLog();
        assertTrue(InteractionManager.hasInterstitialAd(1));
        assertTrue(InteractionManager.showInterstitialAd(1));
        // Both callbacks have arrived, in this order, once logged() has idled the main looper.
        assertEquals(Arrays.asList("interactionContext.onDisplayed(1)", "interactionContext.onClosed(1)"), heard());
        assertTrue(logged(AppsFlyerLib.TAG).containsAll(Arrays.asList(
                "event intl_skillunchange_trigger null", "event intlall_trigger null",
                "event intl_skillunchange_adshow null", "event intlall_adshow null")));
        assertTrue(logged(MobclickAgent.TAG).contains("event intlall_adshow"));
        // The closed ad is replaced by a new load.
        assertTrue(InteractionManager.hasInterstitialAd(1));
    }

    @Test
    public void rewardedVideoShowsAndRewards() {
        clearLog();
        assertTrue(InteractionManager.showVideoAd(3));
        assertEquals(Arrays.asList("interactionContext.onVideoAdDisplayed(3)", "interactionContext.onVideoAdReward(3)",
                "interactionContext.onVideoAdClosed(3)"), heard());
        assertTrue(logged(AppsFlyerLib.TAG).containsAll(Arrays.asList(
                "event revive_click null", "event rwdall_click null", "event revive_adshow null",
                "event revive_reward null", "event rwdall_reward null")));
    }

    @Test
    public void shownAdsAreUsedUpUntilTheNextLoad() {
        assertTrue(InteractionManager.showVideoAd(3));
        // The second show fails because no load has finished since the first one, and it logs
        // adfail_ad_not_ready under type 3's revive prefix.
        assertFalse(InteractionManager.showVideoAd(3));
        assertTrue(logged(AppsFlyerLib.TAG).contains("event revive_adfail_ad_not_ready null"));
        // Runs what is queued on the main looper before the interstitial is tried, so the
        // interstitial has its own first show to use up.
        idle();
        assertTrue(InteractionManager.showInterstitialAd(2));
        assertFalse(InteractionManager.showInterstitialAd(2));
        assertTrue(logged(AppsFlyerLib.TAG).contains("event intl_rwdnotchoose_adfail_ad_not_ready null"));
    }

    @Test
    public void withNoActiveNetworkNoAdIsShown() {
        clearLog();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, NetworkUtils.isConnected returns false. The test expects each ad
        // type to report adfail_network_unconnected, then a plain adfail, and to send nothing to
        // the game.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(InteractionManager.hasInterstitialAd(1));
        assertFalse(InteractionManager.showVideoAd(3));
        assertTrue(logged(AppsFlyerLib.TAG).containsAll(Arrays.asList(
                "event intl_skillunchange_adfail_network_unconnected null", "event intlall_adfail_network_unconnected null",
                "event intl_skillunchange_adfail null", "event revive_adfail_network_unconnected null",
                "event rwdall_adfail_network_unconnected null", "event revive_adfail null")));
        assertTrue(heard().isEmpty());
    }

    @Test
    public void anUnknownAdTypeSendsNoEventOfItsOwn() {
        // Type 42 matches no ad type, so only shared rwdall_ and intlall_ events may appear, yet
        // the reward callback still reaches the game.
        InteractionManager.showVideoAd(42);
        InteractionManager.hasInterstitialAd(42);
        for (String event : logged(AppsFlyerLib.TAG)) {
            assertTrue(event, event.startsWith("event rwdall_") || event.startsWith("event intlall_"));
        }
        assertTrue(heard().contains("interactionContext.onVideoAdReward(42)"));
    }
}
