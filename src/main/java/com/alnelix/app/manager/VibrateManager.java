/*
 * Gives a 20 ms vibration through a Vibrator that must be set first with setVibrator.
 */
package com.alnelix.app.manager;

import android.os.Vibrator;
import android.util.Log;

public class VibrateManager {

    public static Vibrator vibrator;

    private static final String LOG_TAG = VibrateManager.class.getName();

    public static void setVibrator(Vibrator v) {
        vibrator = v;
    }

    /**
     * Only logs when no Vibrator is set or the device has none. Any Throwable from the call is
     * logged, not thrown.
     */
    public static void vibrate() {
        try {
            if (vibrator == null || vibrator.hasVibrator() == false) {
                Log.d(LOG_TAG, "trigger vibrateManager failed.");
                return;
            }
            vibrator.vibrate(20L);
        } catch (Throwable th) {
            Log.e(LOG_TAG, "trigger vibrateManager with error: " + th);
        }
    }
}
