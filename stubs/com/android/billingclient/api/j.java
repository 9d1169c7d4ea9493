// Stand-in for the Play billing client's consume parameters: the purchase token.
package com.android.billingclient.api;

public class j {
    private final String token;

    private j(String token) {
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
        public j a() {
            return new j(token);
        }
    }
}
