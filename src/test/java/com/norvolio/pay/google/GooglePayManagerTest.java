/*
 * Tests GooglePayManager against the classes in com.android.billingclient.api, including
 * PaidStore, which holds owned purchases and records consumed tokens. PaidStore is cleared before
 * and after each test so owned purchases cannot leak between tests. Setup also builds AppActivity
 * and marks the bridge index from which sent() reads. Results reach the game as InAppBillingUtil
 * calls and are checked as an exact, ordered list after the main looper is drained.
 */
package com.norvolio.pay.google;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.billingclient.api.BillingClient.ProductType;
import com.android.billingclient.api.PaidStore;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GooglePayManagerTest {
    /**
     * The singleton is shared by every test; only PaidStore is reset between them.
     */
    private final GooglePayManager pay = GooglePayManager.getInstance();
    private int from;

    @Before
    public void start() {
        PaidStore.clear();
        Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        from = Cocos2dxJavascriptJavaBridge.getEvaluated().size();
    }

    @After
    public void stop() {
        PaidStore.clear();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private List<String> sent() {
        List<String> all = Cocos2dxJavascriptJavaBridge.getEvaluated();
        return all.subList(from, all.size());
    }

    /**
     * Builds a purchase from minimal JSON holding a token and a state, with signature sig-
     * followed by the token. Expected joined strings can then be derived: tokens c and d give
     * 'sig-c|sig-d'.
     */
    private static Purchase purchase(String token, int state) throws Exception {
        return new Purchase("{\"purchaseToken\":\"" + token + "\",\"purchaseState\":" + state + "}", "sig-" + token);
    }

    @Test
    public void queriedProductCanBeBoughtButTheUnpaidFlowIsCancelled() {
        List<String> ids = new ArrayList<>();
        // The callback collects the returned product ids, and only the queried coins_100 is
        // expected.
        pay.queryProductDetailsAsync(ProductType.INAPP, Arrays.asList("coins_100"), (result, details) -> {
            for (ProductDetails d : details.getProductDetailsList()) ids.add(d.getProductId());
        });
        idle();
        assertEquals(Arrays.asList("coins_100"), ids);

        // Buying the queried product ends in onPurchaseFail with code 1, while the product that
        // was never queried gets code 3. Each failure echoes the payload and product id as JSON.
        pay.initiatePurchaseFlow("inapp", "coins_100", "abc");
        idle();
        pay.initiatePurchaseFlow("inapp", "gems_5", "xyz");
        idle();
        assertEquals(Arrays.asList(
                "InAppBillingUtil.onPurchaseFail(1, 'inapp', '{\"developerPayload\":\"abc\",\"productId\":\"coins_100\"}');",
                "InAppBillingUtil.onPurchaseFail(3, 'inapp', '{\"developerPayload\":\"xyz\",\"productId\":\"gems_5\"}');"),
                sent());
    }

    @Test
    public void everyPurchasedItemIsReportedAndPendingOnesAreLeftOut() throws Exception {
        // a and b are purchased and p is pending. Only a and b are expected in onPurchasesGet, in
        // insertion order and joined with '|'.
        PaidStore.own(ProductType.INAPP, purchase("a", Purchase.PurchaseState.PURCHASED));
        PaidStore.own(ProductType.INAPP, purchase("p", Purchase.PurchaseState.PENDING));
        PaidStore.own(ProductType.INAPP, purchase("b", Purchase.PurchaseState.PURCHASED));
        assertTrue(pay.areSubscriptionsSupported());
        pay.queryPurchases(ProductType.INAPP);
        // With no owned subscriptions, the SUBS query adds no call.
        pay.queryPurchases(ProductType.SUBS);
        // Purchases handed to onPurchasesUpdated are reported through onPurchaseSucc with an empty
        // first argument, their JSON and signatures joined by '|'. The expected list puts this
        // call before the INAPP query's report.
        pay.onPurchasesUpdated(PaidStore.ok(), Arrays.asList(purchase("c", 1), purchase("d", 1)));
        idle();
        assertEquals(Arrays.asList(
                "InAppBillingUtil.onPurchaseSucc('', '{\"purchaseToken\":\"c\",\"purchaseState\":1}|"
                        + "{\"purchaseToken\":\"d\",\"purchaseState\":1}', 'sig-c|sig-d');",
                "InAppBillingUtil.onPurchasesGet('inapp', '{\"purchaseToken\":\"a\",\"purchaseState\":1}|"
                        + "{\"purchaseToken\":\"b\",\"purchaseState\":1}', 'sig-a|sig-b');"),
                sent());
    }

    @Test
    public void eachTokenIsConsumedOnce() throws Exception {
        PaidStore.own(ProductType.INAPP, purchase("t1", Purchase.PurchaseState.PURCHASED));
        // Consuming the same token twice must record it only once. The query afterwards reports
        // nothing, since the only owned purchase is consumed.
        pay.consumeAsync("t1");
        pay.consumeAsync("t1");
        pay.queryPurchases(ProductType.INAPP);
        idle();
        assertEquals(Collections.singletonList("t1"), PaidStore.consumed());
        assertEquals(Collections.emptyList(), sent());
    }
}
