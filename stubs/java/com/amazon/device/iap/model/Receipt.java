/*
 * Stand-in for the Amazon In-App Purchasing SDK: a purchase receipt, with its JSON form.
 */
package com.amazon.device.iap.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class Receipt {
    private final String receiptId;
    private final String sku;

    public Receipt(String receiptId, String sku) {
        this.receiptId = receiptId;
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("receiptId", receiptId);
            json.put("sku", sku);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
