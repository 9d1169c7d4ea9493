// Stand-in for the ad network's rewarded video (the ad service is not rebuilt): see AdStandIn;
// showing it fires play start, play end, reward, then closed.
package com.anythink.c.b;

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
        adListener.a(adInfo);
        adListener.b(adInfo);
        adListener.e(adInfo);
        adListener.c(adInfo);
    }
}
