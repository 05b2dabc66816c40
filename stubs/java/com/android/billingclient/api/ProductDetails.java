/*
 * Stand-in for the Google Play Billing library: the details of one product, made from the id that
 * was asked for.
 */
package com.android.billingclient.api;

public class ProductDetails {
    private final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
