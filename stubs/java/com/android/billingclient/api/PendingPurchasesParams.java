/*
 * Stand-in for the Google Play Billing library: the pending-purchase options a client is built
 * with (the stand-in never leaves a purchase pending, so they change nothing).
 */
package com.android.billingclient.api;

public class PendingPurchasesParams {
    private PendingPurchasesParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder enableOneTimeProducts() {
            return this;
        }

        public PendingPurchasesParams build() {
            return new PendingPurchasesParams();
        }
    }
}
