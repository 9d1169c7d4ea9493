package com.alnelix.app;

import android.os.Looper;
import android.os.SystemClock;

import com.alnelix.app.billing2.BillingManager;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does (MyApplication from the manifest, then MyAppActivity) with a new
 * BillingManager and an empty store, and reads what the game and the trackers heard from the log.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected MyAppActivity activity;
    /** The clock when Android started the app; Robolectric runs its frames as the clock goes on. */
    protected long startedAt;

    @Before
    public void startApp() throws Exception {
        // Each test gets a fresh BillingManager in InstanceHolder.INSTANCE, so
        // purchasedTransactions never carries over between tests. These names are read by
        // reflection, and the stub store's held purchases are emptied too.
        Constructor<BillingManager> constructor = BillingManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        Field instance = Class.forName(BillingManager.class.getName() + "$InstanceHolder").getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, constructor.newInstance());
        ((Map<?, ?>) field(com.android.billingclient.api.d.class, null, "heldPurchases")).clear();

        // Read before setup, so the time the start takes counts toward StartTest's 2500 ms check.
        startedAt = SystemClock.uptimeMillis();
        activity = Robolectric.buildActivity(MyAppActivity.class).setup().get();
        // Runs the answers the stub store posts while the app starts.
        idle();
    }

    @After
    public void settle() {
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The messages logged under the tag, after the main looper has run what is due. */
    protected static List<String> logged(String tag) {
        // Idles first, so callbacks posted to the main looper have been logged.
        idle();
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The scripts the game heard. */
    protected static List<String> heard() {
        return logged(Cocos2dxJavascriptJavaBridge.TAG);
    }

    /** Waits for work on BillingManager's own threads until the game hears the script. */
    protected static void awaitHeard(String script) throws InterruptedException {
        // 500 tries 10 ms apart: about 5 s before the test fails.
        for (int i = 0; i < 500; i++) {
            if (heard().contains(script)) {
                return;
            }
            Thread.sleep(10);
        }
        fail("the game never heard " + script + ", only " + heard());
    }

    protected static void clearLog() {
        // Clears every tag, not only the game's.
        ShadowLog.clear();
    }
}
