/*
 * Sends analytics events to AppsFlyer, UMeng and Facebook through static methods. The three
 * string-based track methods first reject an empty event name or a missing application context,
 * then call the SDK and write a log line. The two Facebook methods stop silently when
 * MyAppActivity has no events logger. The send methods map an integer ad-slot type to an event
 * name and send that name to both AppsFlyer and UMeng. Video types are 1 to 14 plus 999,
 * interstitial entry types are 1, 2 and 999, and any other value only logs an error.
 */
package com.alnelix.app.manager;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.alnelix.app.MyAppActivity;
import com.alnelix.app.MyApplication;
import com.facebook.appevents.AppEventsLogger;
import com.google.common.base.Strings;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsTracker {
	private static final String TAG = AnalyticsTracker.class.getName();

	/**
	 * Fires a named AppsFlyer event with no value map. It returns early and logs an error when the
	 * name is null or empty, or when MyApplication has no context yet. Calls made before the
	 * context exists are therefore dropped, not kept for later.
	 */
	public static void trackAppsFlyerEvent(String eventName){
		if (Strings.isNullOrEmpty(eventName)){
			Log.e(TAG, "sendAppsFlyerEvent failed, eventName is null, eventName: " + eventName);
			return;
		}

		Context ac = MyApplication.getAppContext();
		if (ac == null){
			Log.e(TAG, "sendAppsFlyerEvent failed, ac is null, eventName: " + eventName);
			return;
		}

		AppsFlyerLib.getInstance().trackEvent(ac, eventName, null);
		Log.d(TAG, "sendAppsFlyerEvent success, eventName " + eventName);
	}

	/**
	 * Uses the same two guards as trackAppsFlyerEvent. After that, eventKey decides the shape of
	 * the UMeng call.
	 */
	public static void trackUMengEvent(String eventName, String eventKey){
		if (Strings.isNullOrEmpty(eventName)){
			Log.e(TAG, "sendUMengEvent failed, eventName is null, eventName: " + eventName + ", eventKey: " + eventKey);
			return;
		}

		Context ac = MyApplication.getAppContext();
		if (ac == null){
			Log.e(TAG, "sendUMengEvent failed, ac is null, eventName: " + eventName + ", eventKey: " + eventKey);
			return;
		}

		// A null key sends a plain event with no attributes. Any other key, including an empty
		// one, builds a one-entry map from the key to the integer 1. For example,
		// ("dailypack_click", "source") sends {source=1} through onEventObject.
		if (eventKey == null){
			MobclickAgent.onEvent(ac, eventName);
		} else {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(eventKey, 1);
			MobclickAgent.onEventObject(ac, eventName, map);
		}
		Log.d(TAG, "sendUMengEvent success, eventName " + eventName + ", eventKey: " + eventKey);
	}

	/**
	 * Uses the same guards as trackAppsFlyerEvent, then passes the caller's eventValue map to
	 * AppsFlyer. A null map is passed along as it is.
	 */
	public static void trackAppsFlyerPurchaseEvent(String eventName, Map<String, Object> eventValue) {
		if (Strings.isNullOrEmpty(eventName)){
			Log.e(TAG, "sendAppsFlyerPurchaseEvent failed, eventName is null, eventName: " + eventName);
			return;
		}

		Context ac = MyApplication.getAppContext();
		if (ac == null){
			Log.e(TAG, "sendAppsFlyerPurchaseEvent failed, ac is null, eventName: " + eventName);
			return;
		}

		AppsFlyerLib.getInstance().trackEvent(ac, eventName, eventValue);
		Log.d(TAG, "sendAppsFlyerPurchaseEvent success, eventName " + eventName);
	}

	/**
	 * Looks up the Facebook logger from MyAppActivity on every call. When the logger is null the
	 * purchase is dropped with no log line, unlike the AppsFlyer and UMeng paths, which log an
	 * error.
	 */
	public static void trackFacebookPurchaseEvent(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
		AppEventsLogger logger = MyAppActivity.getEventsLogger();
		if (logger == null) {
			return;
		}
		logger.logPurchase(purchaseAmount, currency, parameters);
		Log.d(TAG, "sendFacebookPurchaseEvent success.");
	}

	public static void trackFacebookSubscribeEvent(String purchaseAmount, Bundle parameters) {
		AppEventsLogger logger = MyAppActivity.getEventsLogger();
		if (logger == null) {
			return;
		}

		// The amount arrives as a decimal string and goes through BigDecimal before it is narrowed
		// to a double, so "4.99" becomes 4.99. This parse runs only once a logger exists. A null
		// or non-numeric string makes the BigDecimal constructor throw, and that exception leaves
		// this method.
		logger.logEvent("Subscribe", new BigDecimal(purchaseAmount).doubleValue(), parameters);
		Log.d(TAG, "sendFacebookSubscribe success.");
	}

	/**
	 * Maps a video type to its click event name. Types 1 to 14 each have a name and 999 gives
	 * "rwdall_click", so type 5 yields "3xreward_click". The five video send methods share this
	 * numbering, so a new slot needs a case in each of them.
	 */
	public static void sendVideoClickEvent(int videoType) {
		Log.d(TAG, "sendVideoClickEventByType type: " + videoType);

		String eventName = null;
		switch (videoType){
			case 1:
				eventName = "thunder_click";
				break;
			case 2:
				eventName = "getstamina_click";
				break;
			case 3:
				eventName = "revive_click";
				break;
			case 4:
				eventName = "changeskills_click";
				break;
			case 5:
				eventName = "3xreward_click";
				break;
			case 6:
				eventName = "silverchest_click";
				break;
			case 7:
				eventName = "lgdchest_click";
				break;
			case 8:
				eventName = "masterchest_click";
				break;
			case 9:
				eventName = "diamonds_click";
				break;
			case 10:
				eventName = "statsup_click";
				break;
			case 11:
				eventName = "dailypack_click";
				break;
			case 12:
				eventName = "eggmachine_click";
				break;
			case 13:
				eventName = "ingameloststh_click";
				break;
			case 14:
				eventName = "doubleclaim_click";
				break;
            case 999:
                eventName = "rwdall_click";
                break;
			// An unknown type leaves eventName null, so the check below returns before anything is
			// sent.
			default:
				Log.e(TAG, "sendVideoClickEventByType failed, type: " + videoType);
				break;
		}

		if (eventName == null){
			return;
		}

		// Each resolved name goes to both services. UMeng gets a null key, so it takes its
		// attribute-free path.
		AnalyticsTracker.trackAppsFlyerEvent(eventName);
		AnalyticsTracker.trackUMengEvent(eventName, null);
	}

	/**
	 * Uses the same table as sendVideoDisplayFailEvent but appends failSuffix by string
	 * concatenation. Type 3 with suffix "_1" gives "revive_adfail_1". A null suffix is appended as
	 * the text "null", so a known type always yields a non-empty name.
	 */
	public static void sendVideoDisplayFailEventWithSuffix(int videoType, String failSuffix) {
		Log.d(TAG, "sendVideoDisplayFailEventByTypeWithSuffix type: " + videoType + " ,failSuffix: " + failSuffix);

		String eventName = null;
		switch (videoType){
			case 1:
				eventName = "thunder_adfail" + failSuffix;
				break;
			case 2:
				eventName = "getstamina_adfail" + failSuffix;
				break;
			case 3:
				eventName = "revive_adfail" + failSuffix;
				break;
			case 4:
				eventName = "changeskills_adfail" + failSuffix;
				break;
			case 5:
				eventName = "3xreward_adfail" + failSuffix;
				break;
			case 6:
				eventName = "silverchest_adfail" + failSuffix;
				break;
			case 7:
				eventName = "lgdchest_adfail" + failSuffix;
				break;
			case 8:
				eventName = "masterchest_adfail" + failSuffix;
				break;
			case 9:
				eventName = "diamonds_adfail" + failSuffix;
				break;
			case 10:
				eventName = "statsup_adfail" + failSuffix;
				break;
			case 11:
				eventName = "dailypack_adfail" + failSuffix;
				break;
			case 12:
				eventName = "eggmachine_adfail" + failSuffix;
				break;
			case 13:
				eventName = "ingameloststh_adfail" + failSuffix;
				break;
			case 14:
				eventName = "doubleclaim_adfail" + failSuffix;
				break;
            case 999:
                eventName = "rwdall_adfail" + failSuffix;
                break;
			// An unknown type sends nothing, even when a suffix is supplied.
			default:
				Log.e(TAG, "sendVideoDisplayFailEventByTypeWithSuffix failed, type: " + videoType + " ,failSuffix:" + failSuffix);
				break;
		}

		if (eventName == null){
			return;
		}

		AnalyticsTracker.trackAppsFlyerEvent(eventName);
		AnalyticsTracker.trackUMengEvent(eventName, null);
	}

	/**
	 * The same table without a suffix: every name ends in "_adfail", so type 8 gives
	 * "masterchest_adfail".
	 */
	public static void sendVideoDisplayFailEvent(int videoType) {
		Log.d(TAG, "sendVideoDisplayFailEventByType type: " + videoType);

		String eventName = null;
		switch (videoType){
			case 1:
				eventName = "thunder_adfail";
				break;
			case 2:
				eventName = "getstamina_adfail";
				break;
			case 3:
				eventName = "revive_adfail";
				break;
			case 4:
				eventName = "changeskills_adfail";
				break;
			case 5:
				eventName = "3xreward_adfail";
				break;
			case 6:
				eventName = "silverchest_adfail";
				break;
			case 7:
				eventName = "lgdchest_adfail";
				break;
			case 8:
				eventName = "masterchest_adfail";
				break;
			case 9:
				eventName = "diamonds_adfail";
				break;
			case 10:
				eventName = "statsup_adfail";
				break;
			case 11:
				eventName = "dailypack_adfail";
				break;
			case 12:
				eventName = "eggmachine_adfail";
				break;
			case 13:
				eventName = "ingameloststh_adfail";
				break;
			case 14:
				eventName = "doubleclaim_adfail";
				break;
            case 999:
                eventName = "rwdall_adfail";
                break;
			default:
				Log.e(TAG, "sendVideoDisplayFailEventByType failed, type: " + videoType);
				break;
		}

		if (eventName == null){
			return;
		}

		AnalyticsTracker.trackAppsFlyerEvent(eventName);
		AnalyticsTracker.trackUMengEvent(eventName, null);
	}

	/**
	 * Names end in "_adshow", so type 12 gives "eggmachine_adshow" and 999 gives "rwdall_adshow".
	 */
	public static void sendVideoDisplayedEvent(int videoType) {
		Log.d(TAG, "sendVideoDisplayedEventByType type: " + videoType);

		String eventName = null;
		switch (videoType){
			case 1:
				eventName = "thunder_adshow";
				break;
			case 2:
				eventName = "getstamina_adshow";
				break;
			case 3:
				eventName = "revive_adshow";
				break;
			case 4:
				eventName = "changeskills_adshow";
				break;
			case 5:
				eventName = "3xreward_adshow";
				break;
			case 6:
				eventName = "silverchest_adshow";
				break;
			case 7:
				eventName = "lgdchest_adshow";
				break;
			case 8:
				eventName = "masterchest_adshow";
				break;
			case 9:
				eventName = "diamonds_adshow";
				break;
			case 10:
				eventName = "statsup_adshow";
				break;
			case 11:
				eventName = "dailypack_adshow";
				break;
			case 12:
				eventName = "eggmachine_adshow";
				break;
			case 13:
				eventName = "ingameloststh_adshow";
				break;
			case 14:
				eventName = "doubleclaim_adshow";
				break;
			case 999:
				eventName = "rwdall_adshow";
				break;
			default:
				Log.e(TAG, "sendVideoDisplayedEventByType failed, type: " + videoType);
				break;
		}

		if (eventName == null){
			return;
		}

		AnalyticsTracker.trackAppsFlyerEvent(eventName);
		AnalyticsTracker.trackUMengEvent(eventName, null);
	}

	/**
	 * Names end in "_reward". Type 5 gives "3xreward_reward" because that slot's prefix already
	 * contains "reward".
	 */
	public static void sendVideoRewardEvent(int videoType) {
		Log.d(TAG, "sendVideoRewardEventByType type: " + videoType);

		String eventName = null;
		switch (videoType){
			case 1:
				eventName = "thunder_reward";
				break;
			case 2:
				eventName = "getstamina_reward";
				break;
			case 3:
				eventName = "revive_reward";
				break;
			case 4:
				eventName = "changeskills_reward";
				break;
			case 5:
				eventName = "3xreward_reward";
				break;
			case 6:
				eventName = "silverchest_reward";
				break;
			case 7:
				eventName = "lgdchest_reward";
				break;
			case 8:
				eventName = "masterchest_reward";
				break;
			case 9:
				eventName = "diamonds_reward";
				break;
			case 10:
				eventName = "statsup_reward";
				break;
			case 11:
				eventName = "dailypack_reward";
				break;
			case 12:
				eventName = "eggmachine_reward";
				break;
			case 13:
				eventName = "ingameloststh_reward";
				break;
			case 14:
				eventName = "doubleclaim_reward";
				break;
			case 999:
				eventName = "rwdall_reward";
				break;
			default:
				Log.e(TAG, "sendVideoRewardEventByType failed, type: " + videoType);
				break;
		}

		if (eventName == null){
			return;
		}

		AnalyticsTracker.trackAppsFlyerEvent(eventName);
		AnalyticsTracker.trackUMengEvent(eventName, null);
	}

	/**
	 * Interstitial entries use their own numbering, which accepts only 1, 2 and 999. Each case
	 * sends its literal name straight to both services instead of going through a null-checked
	 * variable.
	 */
	public static void sendInterstitialTriggerEvent(int adEntryType){
		Log.d(TAG, "sendInterstitialTriggerEventByType type: " + adEntryType);

        switch (adEntryType) {
            case 1:
                AnalyticsTracker.trackAppsFlyerEvent("intl_skillunchange_trigger");
                AnalyticsTracker.trackUMengEvent("intl_skillunchange_trigger", null);
                break;
            case 2:
                AnalyticsTracker.trackAppsFlyerEvent("intl_rwdnotchoose_trigger");
                AnalyticsTracker.trackUMengEvent("intl_rwdnotchoose_trigger", null);
                break;
            case 999:
                AnalyticsTracker.trackAppsFlyerEvent("intlall_trigger");
                AnalyticsTracker.trackUMengEvent("intlall_trigger", null);
                break;
            default:
                Log.e(TAG, "sendInterstitialTriggerEventByType failed, type: " + adEntryType);
                break;
        }
	}

    /**
     * Only the suffixed interstitial method builds a name first, then checks it for null. Type 2
     * with suffix "_x" gives "intl_rwdnotchoose_adfail_x", and an unknown type sends nothing.
     */
    public static void sendInterstitialDisplayFailEventWithSuffix(int adEntryType, String failSuffix) {
        Log.d(TAG, "sendInterstitialDisplayFailEventByTypeWithSuffix type: " + adEntryType + " ,failSuffix: " + failSuffix);

        String eventName = null;
        switch (adEntryType) {
            case 1:
                eventName = "intl_skillunchange_adfail" + failSuffix;
                break;
            case 2:
                eventName = "intl_rwdnotchoose_adfail" + failSuffix;
                break;
            case 999:
                eventName = "intlall_adfail" + failSuffix;
                break;
            default:
                Log.e(TAG, "sendInterstitialDisplayFailEventByTypeWithSuffix failed, type: " + adEntryType);
                break;
        }

        if (eventName == null){
            return;
        }

        AnalyticsTracker.trackAppsFlyerEvent(eventName);
        AnalyticsTracker.trackUMengEvent(eventName, null);
    }

    /**
     * Covers the same three entry types with names ending in "_adfail". Type 999 gives
     * "intlall_adfail".
     */
    public static void sendInterstitialDisplayFailEvent(int adEntryType) {
		Log.d(TAG, "sendInterstitialDisplayFailEventByType type: " + adEntryType);

        switch (adEntryType) {
            case 1:
                AnalyticsTracker.trackAppsFlyerEvent("intl_skillunchange_adfail");
                AnalyticsTracker.trackUMengEvent("intl_skillunchange_adfail", null);
                break;
            case 2:
                AnalyticsTracker.trackAppsFlyerEvent("intl_rwdnotchoose_adfail");
                AnalyticsTracker.trackUMengEvent("intl_rwdnotchoose_adfail", null);
                break;
            case 999:
                AnalyticsTracker.trackAppsFlyerEvent("intlall_adfail");
                AnalyticsTracker.trackUMengEvent("intlall_adfail", null);
                break;
            default:
                Log.e(TAG, "sendInterstitialDisplayFailEventByType failed, type: " + adEntryType);
                break;
        }
	}

	/**
	 * Covers the same three entry types with names ending in "_adshow". Any other value only logs
	 * an error.
	 */
	public static void sendInterstitialDisplayedEvent(int adEntryType) {
		Log.d(TAG, "sendInterstitialDisplayedEventByType type: " + adEntryType);

        switch (adEntryType) {
            case 1:
                AnalyticsTracker.trackAppsFlyerEvent("intl_skillunchange_adshow");
                AnalyticsTracker.trackUMengEvent("intl_skillunchange_adshow", null);
                break;
            case 2:
                AnalyticsTracker.trackAppsFlyerEvent("intl_rwdnotchoose_adshow");
                AnalyticsTracker.trackUMengEvent("intl_rwdnotchoose_adshow", null);
                break;
            case 999:
                AnalyticsTracker.trackAppsFlyerEvent("intlall_adshow");
                AnalyticsTracker.trackUMengEvent("intlall_adshow", null);
                break;
            default:
                Log.e(TAG, "sendInterstitialDisplayedEventByType failed, type: " + adEntryType);
                break;
        }
	}
}
