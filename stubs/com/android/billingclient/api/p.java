// Stand-in for the Play billing client's SKU-details query parameters.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class p {
    private final List<String> skus;
    private final String type;

    private p(List<String> skus, String type) {
        this.skus = skus;
        this.type = type;
    }

    public static Builder c() {
        return new Builder();
    }

    List<String> skus() {
        return skus;
    }

    String type() {
        return type;
    }

    public static class Builder {
        private List<String> skus = new ArrayList<String>();
        private String type;

        public Builder a(List<String> skuList) {
            this.skus = new ArrayList<String>(skuList);
            return this;
        }

        public Builder a(String skuType) {
            this.type = skuType;
            return this;
        }

        /**
         * Builds even with no type set, unlike the Play billing library, which throws
         * IllegalArgumentException.
         */
        public p a() {
            return new p(skus, type);
        }
    }
}
