/*
 * Stand-in for the Amazon In-App Purchasing SDK's entry point. Each request gets a RequestId and is
 * answered through the registered listener, posted to the main looper. The user id is made from the
 * app's package name and the marketplace from the default locale's country. Product data gives a
 * Product per non-blank SKU (blank SKUs are unavailable). UNPAID: a purchase answers FAILED and
 * purchase updates hold no receipts.
 */
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class PurchasingService {
    private static PurchasingListener listener;
    private static UserData userData;

    private PurchasingService() {
    }

    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        listener = purchasingListener;
        String country = Locale.getDefault().getCountry();
        userData = new UserData("amzn1.user." + Integer.toHexString(context.getPackageName().hashCode()),
                country.isEmpty() ? "US" : country);
    }

    private static RequestId answer(final java.util.function.Function<RequestId, Runnable> call) {
        if (listener == null) {
            throw new IllegalStateException("No PurchasingListener registered");
        }
        RequestId id = new RequestId();
        new Handler(Looper.getMainLooper()).post(call.apply(id));
        return id;
    }

    public static RequestId getUserData() {
        final PurchasingListener l = listener;
        return answer(id -> () -> l.onUserDataResponse(
                new UserDataResponse(id, UserDataResponse.RequestStatus.SUCCESSFUL, userData)));
    }

    public static RequestId getProductData(Set<String> skus) {
        final PurchasingListener l = listener;
        final Map<String, Product> products = new HashMap<>();
        final Set<String> unavailable = new HashSet<>();
        for (String sku : skus) {
            if (sku == null || sku.trim().isEmpty()) {
                unavailable.add(sku);
            } else {
                products.put(sku, new Product(sku));
            }
        }
        return answer(id -> () -> l.onProductDataResponse(new ProductDataResponse(id,
                ProductDataResponse.RequestStatus.SUCCESSFUL, products, unavailable)));
    }

    public static RequestId purchase(String sku) {
        final PurchasingListener l = listener;
        return answer(id -> () -> l.onPurchaseResponse(
                new PurchaseResponse(id, PurchaseResponse.RequestStatus.FAILED, userData, null)));
    }

    public static RequestId getPurchaseUpdates(boolean reset) {
        final PurchasingListener l = listener;
        return answer(id -> () -> l.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(id,
                PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, userData, new ArrayList<Receipt>(), false)));
    }
}
