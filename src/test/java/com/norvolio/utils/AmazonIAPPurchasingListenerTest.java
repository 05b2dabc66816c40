/*
 * Routes Amazon appstore answers through AmazonIAPPurchasingListener to the game with
 * AmazonInAppPurchaseUtil.isAmazon switched on, and switches it off again in finally so later
 * tests see it off. Script arguments are single-quoted, and some are Base64, so decode splits a
 * call on the quote character and decodes one piece. The first part drives PurchasingService
 * calls; the second feeds PurchaseResponse objects straight to a new listener.
 */
package com.norvolio.utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AmazonIAPPurchasingListenerTest {

    /**
     * Splitting on the quote character puts the n-th quoted argument at odd index 2n-1, so 1 is
     * the first argument, 3 the second and 5 the third. For example, f('a', 'b') splits into f(,
     * a, the comma piece, b and ).
     */
    private static String decode(String call, int quote) {
        return new String(Base64.decode(call.split("'")[quote], Base64.NO_WRAP));
    }

    @Test
    public void amazonStoreAnswersReachTheGame() throws Exception {
        AmazonInAppPurchaseUtil.isAmazon = true;
        try {
            AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
            shadowOf(getMainLooper()).idle();
            int from = Cocos2dxJavascriptJavaBridge.getEvaluated().size();

            // Product data for gem1 is expected back with an empty price and the id as its title.
            // The purchase request then fails with reason failed.
            PurchasingService.getProductData(Collections.singleton("gem1"));
            PurchasingService.purchase("gem1");
            shadowOf(getMainLooper()).idle();
            List<String> all = Cocos2dxJavascriptJavaBridge.getEvaluated();
            List<String> sent = all.subList(from, all.size());
            assertEquals(2, sent.size());
            assertEquals("{\"productId\":\"gem1\",\"price\":\"\",\"title\":\"gem1\"}", decode(sent.get(0), 1));
            assertEquals("GooglePayHelper.onPurchaseFail('inapp', 'failed', '');", sent.get(1));

            // a paid purchase and an unknown SKU, as the store would answer them
            AmazonIAPPurchasingListener listener = new AmazonIAPPurchasingListener(activity);
            // The DE marketplace given here is not the one that ends up in the receipt.
            UserData user = new UserData("u1", "DE");
            listener.onPurchaseResponse(new PurchaseResponse(new RequestId(),
                    PurchaseResponse.RequestStatus.SUCCESSFUL, user, new Receipt("r1", "gem1")));
            listener.onPurchaseResponse(new PurchaseResponse(new RequestId(),
                    PurchaseResponse.RequestStatus.INVALID_SKU, user, new Receipt("r2", "gem9")));
            shadowOf(getMainLooper()).idle();
            all = Cocos2dxJavascriptJavaBridge.getEvaluated();
            // Skips the two calls already checked above.
            sent = all.subList(from + 2, all.size());
            JSONObject receipt = new JSONObject(decode(sent.get(0), 3));
            // the marketplace comes from the user data answered at start
            assertEquals(Arrays.asList("u1", "US", "r1"), Arrays.asList(receipt.getString("userId"),
                    receipt.getString("cn"), receipt.getString("receiptId")));
            // The third argument names the store.
            assertEquals("amazon", decode(sent.get(0), 5));
            // An INVALID_SKU answer puts the SKU into the failure reason.
            assertEquals("GooglePayHelper.onPurchaseFail('inapp', 'invalid SKU:gem9', '');", sent.get(1));
        } finally {
            AmazonInAppPurchaseUtil.isAmazon = false;
        }
    }
}
