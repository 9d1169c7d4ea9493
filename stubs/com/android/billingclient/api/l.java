// Stand-in for the Play billing client's purchase.
package com.android.billingclient.api;

public class l {
    private final String orderId;
    private final String sku;
    private final String purchaseToken;
    /** 1 purchased, 2 pending. */
    private final int purchaseState;
    private volatile boolean acknowledged;
    private final String originalJson;
    private final String signature;

    /**
     * Fields are given separately from originalJson, unlike the Play Purchase, which reads each
     * one from its JSON.
     */
    public l(String orderId, String sku, String purchaseToken, int purchaseState, boolean acknowledged,
             String originalJson, String signature) {
        this.orderId = orderId;
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
        this.acknowledged = acknowledged;
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public String a() {
        return orderId;
    }

    public String b() {
        return sku;
    }

    public String c() {
        return purchaseToken;
    }

    public int d() {
        return purchaseState;
    }

    public boolean e() {
        return acknowledged;
    }

    public String f() {
        return originalJson;
    }

    public String g() {
        return signature;
    }

    void acknowledge() {
        acknowledged = true;
    }

    @Override
    public String toString() {
        return "Purchase{orderId=" + orderId + ", sku=" + sku + ", state=" + purchaseState
                + ", acknowledged=" + acknowledged + "}";
    }
}
