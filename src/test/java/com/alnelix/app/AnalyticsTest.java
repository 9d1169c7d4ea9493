/*
 * Checks that game events sent through InteractionManager reach AppsFlyer and UMeng. An empty
 * AppsFlyer name is dropped, a UMeng label becomes a map with that key set to 1, and a null label
 * sends the bare name. The Facebook event is logged under neither of these tags.
 */
package com.alnelix.app;

import com.alnelix.app.manager.InteractionManager;
import com.appsflyer.AppsFlyerLib;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class AnalyticsTest extends GameTestBase {

    @Test
    public void gameEventsReachBothTrackers() {
        clearLog();
        InteractionManager.sendAppsFlyerEvent("level_5_clear");
        InteractionManager.sendUMengEvent("level_clear", "level");
        InteractionManager.sendUMengEvent("boss_win", null);
        InteractionManager.sendAppsFlyerEvent("");
        InteractionManager.sendFacebookEvent("level_5_clear");
        assertEquals(Arrays.asList("event level_5_clear null"), logged(AppsFlyerLib.TAG));
        assertEquals(Arrays.asList("event level_clear {level=1}", "event boss_win"), logged(MobclickAgent.TAG));
    }
}
