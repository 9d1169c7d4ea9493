// Stand-in for the ad network's interstitial ad (the ad service is not rebuilt): see AdStandIn;
// showing it fires shown, then closed.
package com.anythink.b.b;

import android.content.Context;

import com.anythink.core.b.AdStandIn;

public class a extends AdStandIn<b> {
    public a(Context context, String placementId) {
    }

    @Override
    protected void onLoaded(b adListener) {
        adListener.a();
    }

    @Override
    protected void onShown(b adListener, com.anythink.core.b.a adInfo) {
        adListener.e(adInfo);
        adListener.c(adInfo);
    }
}
