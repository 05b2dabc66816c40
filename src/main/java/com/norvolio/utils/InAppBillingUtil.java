/*
 * Passes Play Billing results to the game. The billing client answers on the main thread, so each
 * JS call is posted to the GL thread; the arguments go in single-quoted JS strings.
 */
package com.norvolio.utils;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class InAppBillingUtil {

    public static void onPurchaseSucc(String payType, String purchaseData, String signature) {
        callJS("InAppBillingUtil.onPurchaseSucc('" + quote(payType) + "', '" + quote(purchaseData) + "', '"
                + quote(signature) + "');");
    }

    public static void onPurchaseFail(int code, String payType, String purchaseData) {
        callJS("InAppBillingUtil.onPurchaseFail(" + code + ", '" + quote(payType) + "', '" + quote(purchaseData) + "');");
    }

    public static void onPurchasesGet(String itemType, String purchaseData, String signature) {
        callJS("InAppBillingUtil.onPurchasesGet('" + quote(itemType) + "', '" + quote(purchaseData) + "', '"
                + quote(signature) + "');");
    }

    private static void callJS(final String call) {
        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(call);
            }
        });
    }

    // Backslashes first, so the escapes JSON already holds survive the JS string literal. Also used
    // by GooglePayHelper.
    public static String quote(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }
}
