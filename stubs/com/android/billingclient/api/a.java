// Stand-in for the Play billing client's acknowledge parameters: the purchase token.
package com.android.billingclient.api;

public class a {
    private final String token;

    private a(String token) {
        this.token = token;
    }

    public static Builder c() {
        return new Builder();
    }

    String token() {
        return token;
    }

    public static class Builder {
        private String token;

        public Builder a(String purchaseToken) {
            this.token = purchaseToken;
            return this;
        }

        /**
         * A null token builds here, whereas the Play library throws.
         */
        public a a() {
            return new a(token);
        }
    }
}
