// Stand-in for the Play billing client's consume listener.
package com.android.billingclient.api;

public interface k {
    void a(h billingResult, String purchaseToken);
}
