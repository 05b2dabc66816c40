/*
 * Stand-in for the Google Play Billing library: a purchase made from its JSON and signature. The
 * state is read from the JSON's "purchaseState" (a PurchaseState value, PURCHASED when absent) and
 * the token from its "purchaseToken".
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final String originalJson;
    private final String signature;
    private final int state;
    final String token;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.state = json.optInt("purchaseState", PurchaseState.PURCHASED);
        this.token = json.optString("purchaseToken", null);
    }

    public int getPurchaseState() {
        return state;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
