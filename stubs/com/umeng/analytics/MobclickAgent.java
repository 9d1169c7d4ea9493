// Stand-in for the UMeng analytics SDK (not rebuilt): each event is written to the Android log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    public static final String TAG = "UMeng";

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "event " + eventId);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> values) {
        Log.i(TAG, "event " + eventId + " " + values);
    }
}
