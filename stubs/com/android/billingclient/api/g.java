// Stand-in for the Play billing client's purchase-flow parameters.
package com.android.billingclient.api;

public class g {
    private final o details;

    private g(o details) {
        this.details = details;
    }

    public static Builder k() {
        return new Builder();
    }

    o details() {
        return details;
    }

    public static class Builder {
        private o details;

        public Builder a(o skuDetails) {
            this.details = skuDetails;
            return this;
        }

        /**
         * This builds without sku details, whereas the Play library throws.
         */
        public g a() {
            return new g(details);
        }
    }
}
