/*
 * Stand-in for the Amazon In-App Purchasing SDK: an available product. The stand-in has no
 * catalogue, so its title is the SKU and its price is empty.
 */
package com.amazon.device.iap.model;

public final class Product {
    private final String sku;

    public Product(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return "";
    }

    public String getTitle() {
        return sku;
    }
}
