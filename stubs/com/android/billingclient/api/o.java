// Stand-in for the Play billing client's SKU details.
package com.android.billingclient.api;

public class o {
    private final String sku;
    private final String type;

    o(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String a() {
        return sku;
    }

    @Override
    public String toString() {
        return "SkuDetails{sku=" + sku + ", type=" + type + "}";
    }
}
