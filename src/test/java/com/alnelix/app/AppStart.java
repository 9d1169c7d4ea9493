package com.alnelix.app;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: Robolectric hosts the app as Android would start it, runs the main looper
 * past the splash timer and prints the Android log. Run it with mvn -q test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        // Prints the Android log to standard output as well as to ShadowLog.
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(MyAppActivity.class).setup();
        // Three seconds is past the splash, which StartTest sees end after at least 2500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
