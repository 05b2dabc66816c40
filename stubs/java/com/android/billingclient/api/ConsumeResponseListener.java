/*
 * Stand-in for the Google Play Billing library: receives the result of a consume request.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
