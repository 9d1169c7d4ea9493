// Stand-in for the Play billing client's connection listener.
package com.android.billingclient.api;

public interface f {
    /** Setup finished. */
    void a(h billingResult);

    /** Service disconnected. */
    void a();
}
