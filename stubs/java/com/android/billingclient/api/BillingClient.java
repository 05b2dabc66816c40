/*
 * Stand-in for the Google Play Billing library: the client. It connects at once (OK setup),
 * answers product details for each id asked, and is UNPAID: a purchase flow never completes (its
 * outcome is USER_CANCELED), and owned purchases are empty unless test code fills ownedPurchases.
 * Every answer is posted to the main looper, as the real client answers asynchronously.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    /** Purchases owned per product type; empty in the app, only test code adds to it. */
    static final Map<String, List<Purchase>> ownedPurchases = new HashMap<>();
    /** Every token handed to consumeAsync, oldest first. */
    static final List<String> consumeRequests = new ArrayList<>();

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int DEVELOPER_ERROR = 5;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
        String SUBSCRIPTIONS_UPDATE = "subscriptionsUpdate";
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, code == BillingResponseCode.OK ? "" : "response code " + code);
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public BillingResult isFeatureSupported(String feature) {
        return result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener l) {
        final List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.products) {
            details.add(new ProductDetails(p.productId));
        }
        handler.post(() -> l.onProductDetailsResponse(result(BillingResponseCode.OK), new QueryProductDetailsResult(details)));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener l) {
        List<Purchase> owned = ownedPurchases.get(params.productType);
        final List<Purchase> purchases = owned == null ? new ArrayList<>() : new ArrayList<>(owned);
        handler.post(() -> l.onQueryPurchasesResponse(result(BillingResponseCode.OK), purchases));
    }

    /** Launches (OK) but the purchase is never paid: the flow ends as cancelled by the user. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        if (params.productDetailsParamsList.isEmpty()) {
            return result(BillingResponseCode.DEVELOPER_ERROR);
        }
        handler.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
        return result(BillingResponseCode.OK);
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener l) {
        consumeRequests.add(params.purchaseToken);
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (List<Purchase> owned : ownedPurchases.values()) {
            if (owned.removeIf(p -> params.purchaseToken.equals(p.token))) {
                code = BillingResponseCode.OK;
            }
        }
        final BillingResult r = result(code);
        handler.post(() -> l.onConsumeResponse(r, params.purchaseToken));
    }
}
