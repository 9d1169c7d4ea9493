// Stand-in for the ad network's interstitial listener.
package com.anythink.b.b;

import com.anythink.core.b.a;
import com.anythink.core.b.h;

public interface b {
    /** Loaded. */
    void a();

    /** Load failed. */
    void a(h adError);

    /** Clicked. */
    void d(a adInfo);

    /** Shown. */
    void e(a adInfo);

    /** Video ended. */
    void b(a adInfo);

    /** Video started. */
    void a(a adInfo);

    /** Closed. */
    void c(a adInfo);

    /** Video error. */
    void b(h adError);
}
