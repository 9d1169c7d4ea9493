/*
 * Starts the game. The activity stores itself and a Facebook events logger in static fields that
 * other classes read through the getters. It then initialises the cocos2d-x helper, followed by
 * the splash, vibrator, share, ad and billing services in that order. It also forwards every
 * activity result to the Facebook share callback.
 */
package com.alnelix.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;

import com.alnelix.app.billing2.BillingManager;
import com.alnelix.app.manager.FacebookShareManager;
import com.alnelix.app.manager.InterstitialAdManager;
import com.alnelix.app.manager.SplashManager;
import com.alnelix.app.manager.VibrateManager;
import com.alnelix.app.manager.VideoAdManager;
import com.facebook.appevents.AppEventsLogger;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * The game's activity: it starts the engine, the splash and every service the game script calls
 * through InteractionManager.
 */
public class MyAppActivity extends Activity {

    /**
     * Set in onCreate, so this is null until the first activity is created, and each new activity
     * replaces it.
     */
    private static MyAppActivity instance;

    private static AppEventsLogger eventsLogger;

    public static MyAppActivity getInstance() {
        return instance;
    }

    public static AppEventsLogger getEventsLogger() {
        return eventsLogger;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is set before any manager below is initialised, so getInstance already
        // returns this activity during those calls.
        instance = this;
        eventsLogger = AppEventsLogger.newLogger(this);
        Cocos2dxHelper.init(this);

        SplashManager.showSplash();
        VibrateManager.setVibrator((Vibrator) getSystemService(Context.VIBRATOR_SERVICE));
        FacebookShareManager.init(this);
        InterstitialAdManager.init();
        VideoAdManager.init();
        BillingManager.getInstance().startBillingClient();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results reach the game through this call: ShareTest's RESULT_OK becomes
        // shareSuccess() and RESULT_CANCELED becomes shareFail().
        FacebookShareManager.callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
