// Stand-in for the ad network's rewarded-video listener.
package com.anythink.c.b;

import com.anythink.core.b.a;
import com.anythink.core.b.h;

public interface b {
    /** Loaded. */
    void a();

    /** Load failed. */
    void a(h adError);

    /** Play started. */
    void a(a adInfo);

    /** Play ended. */
    void b(a adInfo);

    /** Play failed. */
    void a(h adError, a adInfo);

    /** Closed. */
    void c(a adInfo);

    /** Reward granted. */
    void e(a adInfo);

    /** Clicked. */
    void d(a adInfo);
}
