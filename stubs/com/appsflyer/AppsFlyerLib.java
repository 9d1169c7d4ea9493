// Stand-in for the AppsFlyer SDK (analytics, not rebuilt): each event is written to the Android
// log. Its receipt check needs AppsFlyer's server, which is not here, so it always refuses.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {
    public static final String TAG = "AppsFlyer";

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private AppsFlyerInAppPurchaseValidatorListener validatorListener;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "event " + eventName + " " + eventValues);
    }

    public void registerValidatorListener(Context context, AppsFlyerInAppPurchaseValidatorListener listener) {
        this.validatorListener = listener;
    }

    public void validateAndTrackInAppPurchase(Context context, String publicKey, String signature,
                                              String purchaseData, String price, String currency,
                                              HashMap<String, String> additionalParameters) {
        Log.i(TAG, "validate purchase " + price + " " + currency);
        if (validatorListener != null) {
            validatorListener.onValidateInAppFailure("no receipt validation server");
        }
    }
}
