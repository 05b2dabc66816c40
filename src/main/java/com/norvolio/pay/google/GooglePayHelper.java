/*
 * Passes store purchase results to the game. It is called on the GL thread, so the JS call is
 * evaluated directly; the arguments go in single-quoted JS strings.
 */
package com.norvolio.pay.google;

import static com.norvolio.utils.InAppBillingUtil.quote;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class GooglePayHelper {

	public static void onPurchaseSuccess(String payType, String purchaseData, String signature) {
		Cocos2dxJavascriptJavaBridge.evalString("GooglePayHelper.onPurchaseSuccess('" + quote(payType) + "', '"
				+ quote(purchaseData) + "', '" + quote(signature) + "');");
	}

	public static void onPurchaseFail(String payType, String reason, String purchaseData) {
		Cocos2dxJavascriptJavaBridge.evalString("GooglePayHelper.onPurchaseFail('" + quote(payType) + "', '"
				+ quote(reason) + "', '" + quote(purchaseData) + "');");
	}

	public static void onSkuDetailsGet(String skuDetails) {
		Cocos2dxJavascriptJavaBridge.evalString("GooglePayHelper.onSkuDetailsGet('" + quote(skuDetails) + "');");
	}
}
