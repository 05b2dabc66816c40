/*
 * Amazon Appstore purchasing switch and requests. isAmazon is true on Amazon devices, where the
 * app buys through Amazon In-App Purchasing instead of Play Billing; getPurchases asks for every
 * receipt the user owns, which arrive in AmazonIAPPurchasingListener.onPurchaseUpdatesResponse.
 */
package com.norvolio.utils;

import android.os.Build;

import com.amazon.device.iap.PurchasingService;

public class AmazonInAppPurchaseUtil {

    public static boolean isAmazon = "Amazon".equalsIgnoreCase(Build.MANUFACTURER);

    public static void getPurchases() {
        PurchasingService.getPurchaseUpdates(true);
    }
}
