// Stand-in for the Play billing client's acknowledge listener.
package com.android.billingclient.api;

public interface b {
    void a(h billingResult);
}
