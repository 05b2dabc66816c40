package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** Test-only: makes the unpaid Play Billing stand-in own purchases, and reads what was consumed. */
public final class PaidStore {
    public static void own(String productType, Purchase purchase) {
        BillingClient.ownedPurchases.computeIfAbsent(productType, t -> new ArrayList<>()).add(purchase);
    }

    public static void clear() {
        BillingClient.ownedPurchases.clear();
        BillingClient.consumeRequests.clear();
    }

    public static List<String> consumed() {
        return new ArrayList<>(BillingClient.consumeRequests);
    }

    public static BillingResult ok() {
        return new BillingResult(BillingClient.BillingResponseCode.OK, "");
    }
}
