/*
 * Checks the splash and the vibrator. The splash adds a background and a logo as the last two
 * children of the content view and hides both when the game calls hideSplash. vibrateShort runs
 * the vibrator for 20 ms.
 */
package com.alnelix.app;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alnelix.app.manager.InteractionManager;
import com.loongcheer.stickman.archers.master.legends.jp.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends GameTestBase {

    @Test
    public void splashShowsUntilTheTimerThenHides() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The splash views are the latest ones added, so the background is second to last and the
        // logo is last.
        ImageView bg = (ImageView) content.getChildAt(content.getChildCount() - 2);
        ImageView logo = (ImageView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(activity.getColor(R.color.splashBg), ((ColorDrawable) bg.getDrawable()).getColor());
        assertEquals(R.drawable.loongcheergame, shadowOf(logo.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, logo.getVisibility());
        // Robolectric runs the splash animation's frames to the end while the activity starts.
        assertTrue(heard().contains("window.isStartAnimOver=true"));
        // startedAt was read before setup, so this shows the clock moved at least 2.5 s while the
        // splash animation ran.
        assertTrue(SystemClock.uptimeMillis() - startedAt >= 2500);

        InteractionManager.hideSplash();
        // Lets any work that hideSplash queued on the main looper run before the visibility
        // checks.
        idle();
        assertEquals(View.GONE, bg.getVisibility());
        assertEquals(View.GONE, logo.getVisibility());
    }

    @Test
    public void vibrateShortRunsTheVibratorFor20Ms() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        InteractionManager.vibrateShort();
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(20L, shadowOf(vibrator).getMilliseconds());
    }
}
