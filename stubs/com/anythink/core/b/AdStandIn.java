// Shared part of the ad network's stand-ins (the ad service is not rebuilt): a load always
// succeeds, the ad is ready from then until it is shown, and the callbacks reach the listener
// later on the main looper.
package com.anythink.core.b;

import android.os.Handler;
import android.os.Looper;

public abstract class AdStandIn<L> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private L listener;
    private volatile boolean ready;

    public void a(L adListener) {
        this.listener = adListener;
    }

    /** Loads an ad. */
    public void a() {
        mainHandler.post(() -> {
            ready = true;
            onLoaded(listener);
        });
    }

    /** Whether an ad is ready to show. */
    public boolean b() {
        return ready;
    }

    /** Shows the ad. */
    public void c() {
        ready = false;
        final a adInfo = new a();
        mainHandler.post(() -> onShown(listener, adInfo));
    }

    protected abstract void onLoaded(L adListener);

    /** Fires what a shown ad fires. */
    protected abstract void onShown(L adListener, a adInfo);
}
