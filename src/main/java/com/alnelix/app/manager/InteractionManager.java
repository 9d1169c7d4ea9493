/*
 * Gathers static entry points that forward to the ad, analytics, billing, splash, vibration and
 * Facebook share managers. It also offers a way to run a script on the Cocos2d-x GL thread. Most
 * methods delegate in a single line, so the real behaviour and failure handling live in the target
 * managers.
 */
package com.alnelix.app.manager;

import com.alnelix.app.billing2.BillingManager;
import com.google.common.base.Strings;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class InteractionManager {
	private static final String TAG = InteractionManager.class.getName();
	
	/**
	 * Null or empty scripts are ignored. Any other script is posted to the GL thread and evaluated
	 * there later, so this method returns before the script runs and cannot report its result.
	 */
	public static void executeGameLogic(String script){
		if (Strings.isNullOrEmpty(script)){
			return;
		} else {
			Cocos2dxHelper.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxJavascriptJavaBridge.evalString(script);
				}
			});
		}
	}

	public static void hideSplash(){
		SplashManager.hideSplash();
	}

	public static void vibrateShort(){
		VibrateManager.vibrate();
	}

	////////////////////////////////////////////////////////////////
	// Ads
	///////////////////////////////////////////////////////////////
	public static boolean hasInterstitialAd(int adEntryType) {
		// adEntryType is handed to the manager unchanged, and its boolean answer is returned as it
		// is.
		return InterstitialAdManager.hasAdWithStats(adEntryType);
	}

	public static boolean showInterstitialAd(int adEntryType) {
		return InterstitialAdManager.showAdWithStats(adEntryType);
	}

	public static void checkInterstitialAd(){
		InterstitialAdManager.checkAndReloadAd();
	}

	/**
	 * Shows a video ad when one is ready, and reports whether the show began.
	 */
	public static boolean showVideoAd(int videoType) {
		// videoType is passed on unchanged, using the same numbering that AnalyticsTracker's video
		// methods expect.
		return VideoAdManager.showAdWithStats(videoType);
	}

	public static void checkVideoAd() {
		VideoAdManager.checkAndReloadAd();
	}

	////////////////////////////////////////////////////////////////
	// Analytics
	///////////////////////////////////////////////////////////////
	public static void sendAppsFlyerEvent(String eventName) {
		AnalyticsTracker.trackAppsFlyerEvent(eventName);
	}

	public static void sendUMengEvent(String eventName, String eventKey) {
		AnalyticsTracker.trackUMengEvent(eventName, eventKey);
	}

	public static void sendFacebookEvent(String eventName) {
	}
	
	////////////////////////////////////////////////////////////////
	// Billing
	///////////////////////////////////////////////////////////////
	public static void clientTransactionReady(){
		// Every billing method fetches BillingManager through getInstance() on each call rather
		// than keeping a reference.
		BillingManager.getInstance().onBillingReady();
	}
	public static void launchBillingFlow(String productId){
		BillingManager.getInstance().launchBillingFlow(productId);
	}
	public static void finishPurchasedTransaction(String transId){ BillingManager.getInstance().finishPurchasedTransaction(transId); }
	public static boolean hasAcknowledgedSubs(String sku){
		return BillingManager.getInstance().hasAcknowledgedSubs(sku);
	}

    ////////////////////////////////////////////////////////////////
    // Facebook
    ///////////////////////////////////////////////////////////////
    public static void facebookShareStickman(){
        FacebookShareManager.shareGamePage();
    }

    public static void facebookShareLoongcheerGame(){
        FacebookShareManager.shareStudioPage();
    }
}
