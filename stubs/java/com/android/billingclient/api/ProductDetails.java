/*
 * Stand-in for the Google Play Billing library: the details of one product, made from the id and
 * type that were asked for.
 */
package com.android.billingclient.api;

public class ProductDetails {
    private final String productId;
    final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public String getProductId() {
        return productId;
    }
}
