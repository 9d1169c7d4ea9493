// Stand-in for the Cocos2d-x script bridge (the engine is not rebuilt): every script the game
// would run is written to the Android log under one tag.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJS";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
