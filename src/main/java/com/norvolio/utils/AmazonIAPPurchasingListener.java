/*
 * Receives Amazon In-App Purchasing results and forwards them to the game through GooglePayHelper
 * static methods, posting each forward with runOnGLThread. The constructor stores the activity in
 * a static field that every callback uses, so one listener must exist before the SDK delivers any
 * response. A successful user data response stores the marketplace in the static market field,
 * which purchaseSuccess adds to each receipt. A successful product data response reports SKU
 * details and then calls AmazonInAppPurchaseUtil.getPurchases, and purchase-update receipts go
 * through the same purchaseSuccess path as fresh purchases. Purchase failures become
 * onPurchaseFail calls carrying a short reason string.
 */
package com.norvolio.utils;

import android.util.Base64;
import android.util.Log;

import com.norvolio.pay.google.GooglePayHelper;
import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class AmazonIAPPurchasingListener implements PurchasingListener {

    private static final String TAG = "AmazonIAPListener";
    /**
     * Static, so every instance uses the activity from the most recently constructed listener.
     */
    static Cocos2dxActivity mContext;
    /**
     * Stays "unknown" until a successful user data response arrives, so receipts handled before
     * that carry cn "unknown".
     */
    static String market = "unknown";

    public AmazonIAPPurchasingListener(Cocos2dxActivity context) {
        AmazonIAPPurchasingListener.mContext = context;
    }

    /**
     * Called with the result of {@link com.amazon.device.iap.PurchasingService#purchase(String)}.
     *
     * @param response
     *            The PurchaseResponse after a call to
     *            PurchaseService.purchase().
     */
    @Override
    public void onPurchaseResponse(final PurchaseResponse response) {
        final String requestId = response.getRequestId().toString();
        final String userId = response.getUserData().getUserId();
        final PurchaseResponse.RequestStatus status = response.getRequestStatus();

        Log.d(TAG, "onPurchaseResponse: requestId (" + requestId + ") userId (" + userId
                + ") purchaseRequestStatus (" + status + ")");

        // Statuses map to failure reasons: ALREADY_PURCHASED gives "already purchased",
        // INVALID_SKU gives "invalid SKU:" plus the SKU, FAILED gives "failed", and NOT_SUPPORTED
        // gives "not supported". Each failure passes "inapp" first and an empty third argument.
        switch (status) {
            case SUCCESSFUL:
                Receipt receipt = response.getReceipt();
                purchaseSuccess(receipt, userId);
                break;

            case ALREADY_PURCHASED:
                Log.d(TAG, "onPurchaseResponse: already purchased, should never get here for a consumable.");              
                // The game-side handler is posted to the GL thread rather than called from this
                // callback.
                mContext.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        GooglePayHelper.onPurchaseFail("inapp", "already purchased", "");
                    }
                });
                break;
            case INVALID_SKU:
                Log.d(TAG, "onPurchaseResponse: invalid SKU!  onProductDataResponse should have disabled buy button already.");
                List<String> skuList = new ArrayList<String>();
                // The SKU comes from the response's receipt and is placed in a one-element list,
                // which is joined with a comma separator.
                skuList.add(response.getReceipt().getSku());
                final String invalidSkuStr = "invalid SKU:" + String.join(",", skuList);
                mContext.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        GooglePayHelper.onPurchaseFail("inapp", invalidSkuStr, "");
                    }
                });
                break;
            case FAILED:
                mContext.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        GooglePayHelper.onPurchaseFail("inapp", "failed", "");
                    }
                });
                break;
            case NOT_SUPPORTED:
                 mContext.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        GooglePayHelper.onPurchaseFail("inapp", "not supported", "");
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Adds userId and cn (the stored marketplace) to the receipt JSON. It then passes the game a
     * Base64 of that JSON and a Base64 of "amazon" as the store tag, both with NO_WRAP so the
     * strings have no line breaks. For example, before any user data arrives, a receipt gains
     * "userId":… and "cn":"unknown" before encoding.
     */
    private void purchaseSuccess(Receipt receipt, String userId) {
        JSONObject receiptJSON = receipt.toJSON();
        Log.d(TAG, "onPurchaseResponse: receipt json:" + receiptJSON);
        try {
            receiptJSON.put("userId", userId);
            receiptJSON.put("cn", market);
            final String receiptJsonStrFinal = receiptJSON.toString();
            mContext.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    GooglePayHelper.onPurchaseSuccess("inapp", Base64.encodeToString(receiptJsonStrFinal.getBytes(),
                            Base64.NO_WRAP),
                            Base64.encodeToString("amazon".getBytes(), Base64.NO_WRAP));
                }
            });
        } catch (JSONException e) {
            // If adding a field throws, the game gets a ReceiptJsonException failure instead of a
            // success.
            mContext.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    GooglePayHelper.onPurchaseFail("inapp", "ReceiptJsonException", "");
                }
            });
        }
    }

    /**
     * Called with the result of {@link com.amazon.device.iap.PurchasingService#getProductData(java.util.Set)}.
     *
     * @param response
     *            The ProductDataResponse after a call to
     *            ProductDataService.getProductData().
     */
    @Override
    public void onProductDataResponse(final ProductDataResponse response) {
        final ProductDataResponse.RequestStatus status = response.getRequestStatus();

        Log.d(TAG, "onProductDataResponse: RequestStatus (" + status + ")");

        switch (status) {
            case SUCCESSFUL:
                Log.d(TAG, "onProductDataResponse: successful.  The item data map in this response includes the valid SKUs");
                // Unavailable SKUs are only counted in the log and never reported to the game.
                final Set<String> unavailableSkus = response.getUnavailableSkus();
                Log.d(TAG, "onProductDataResponse: " + unavailableSkus.size() + " unavailable skus");
                final Map<String, Product> map = response.getProductData();

                List<String> skuDetailsList = new ArrayList<String>();
                for (Map.Entry<String, Product> skuKeyDetail : map.entrySet()) {
                    Product productDetail = skuKeyDetail.getValue();

                    // Each available product becomes a hand-built JSON object string with
                    // productId, price and title, for example
                    // {"productId":"gem1","price":"$0.99","title":"Gems"}.
                    String skuDetailStr = "{" +
                            "\"productId\":\"" + productDetail.getSku() + "\"," +
                            "\"price\":\"" + productDetail.getPrice() + "\"," +
                            "\"title\":\"" + productDetail.getTitle() + "\"}";

                    skuDetailsList.add(skuDetailStr);
                }

                // The product strings are joined with a "|" separator, and the result is Base64
                // encoded and passed to onSkuDetailsGet.
                final String fskuDetailsStr = String.join("|", skuDetailsList);
                mContext.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        GooglePayHelper.onSkuDetailsGet(Base64.encodeToString(fskuDetailsStr.getBytes(),
                                    Base64.NO_WRAP));
                        // Runs after onSkuDetailsGet in the same GL-thread task, so the game has
                        // the SKU details before purchase updates are requested.
                        AmazonInAppPurchaseUtil.getPurchases();
                    }
                });

                break;
            case FAILED:
            // Failures are only logged; nothing reaches the game and no request is repeated here.
            case NOT_SUPPORTED:
                Log.d(TAG, "onProductDataResponse: failed, should retry request");
                        
                break;
            default:
                break;
        }
    }

    @Override
    public void onUserDataResponse(final UserDataResponse response) {
        Log.d(TAG, "onGetUserDataResponse: requestId (" + response.getRequestId()
                + ") userIdRequestStatus: " + response.getRequestStatus() + ")");
        final UserDataResponse.RequestStatus status = response.getRequestStatus();

        switch (status) {
            case SUCCESSFUL:
                Log.d(TAG, "onUserDataResponse: get user id (" + response.getUserData().getUserId()
                        + ", marketplace (" + response.getUserData().getMarketplace()
                        + ") ");
                // Kept for later receipts; a failed response leaves the previous value in place.
                market = response.getUserData().getMarketplace();
                break;

            case FAILED:
            case NOT_SUPPORTED:
                Log.d(TAG, "onUserDataResponse failed, status code is " + status);
                break;
			default:
				break;
        }
    }

    /**
     * Called with the result of {@link com.amazon.device.iap.PurchasingService#getPurchaseUpdates(boolean)}.
     *
     * @param response
     *            The PurchaseUpdatesResponse after a call to
     *            PurchaseService.getPurchaseUpdates().
     */
    @Override
    public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse response) {

        final String userId = response.getUserData().getUserId();
        Log.d(TAG, "onPurchaseUpdatesResponse: requestId (" + response.getRequestId()
                + ") purchaseUpdatesResponseStatus (" + response.getRequestStatus()
                + ") userId (" + userId + ")");


        final PurchaseUpdatesResponse.RequestStatus status = response.getRequestStatus();

        switch (status) {
            case SUCCESSFUL:
                // Each returned receipt is reported as a purchase success, so the game handles
                // past receipts exactly like new purchases.
                for (final Receipt receipt : response.getReceipts()) {
                    purchaseSuccess(receipt, userId);               
                }

                // When more pages remain, the next one is requested with reset false, and its
                // response arrives back in this method.
                if (response.hasMore()) {
                    PurchasingService.getPurchaseUpdates(false);
                }
                break;

            case FAILED:
            case NOT_SUPPORTED:
                Log.d(TAG, "onProductDataResponse: failed, should retry request");
                        
                break;
			default:
				break;
        }
    }
}
