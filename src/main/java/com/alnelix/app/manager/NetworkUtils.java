package com.alnelix.app.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alnelix.app.MyApplication;

public class NetworkUtils {

    /**
     * Whether the active network is connected; false when there is none.
     */
    public static boolean isConnected() {
        // Before MyApplication.onCreate the context is null, and this line throws
        // NullPointerException.
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
