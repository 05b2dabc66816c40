/*
 * Wraps the Play Billing client as a singleton that loads product details, starts purchases,
 * restores owned purchases and consumes tokens, and reports results back through InAppBillingUtil.
 * onCreate builds the client with this class as purchase listener and starts the service
 * connection. Each later request is wrapped in a Runnable for executeServiceRequest, which runs it
 * at once when connected or after a new successful connection. Product details from
 * queryProductDetailsAsync are cached by id, and initiatePurchaseFlow buys only cached ids. The
 * latest attempt's pay type and purchase data are kept in fields for onPurchasesUpdated to report.
 */
package com.norvolio.pay.google;

import android.app.Activity;
import android.util.Log;

import com.norvolio.utils.InAppBillingUtil;
import com.norvolio.utils.LogUtil;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GooglePayManager implements PurchasesUpdatedListener {

	// Debug tag, for logging
	private static final String TAG = GooglePayManager.class.getCanonicalName();


	/**
	 * Initial value of mBillingClientResponseCode until the first setup result arrives.
	 */
	public static final int BILLING_MANAGER_NOT_INITIALIZED = -1;
	/**
	 * Tokens already handed to consumeAsync. The set is created lazily and never cleared, so each
	 * token is requested for consumption at most once while this instance lives.
	 */
	private Set<String> mTokensToBeConsumed;

	private Activity mActivity;
	private static GooglePayManager instance;
	private final List<Purchase>              mPurchases                      = new ArrayList<>();
	private              int                  mBillingClientResponseCode      = BILLING_MANAGER_NOT_INITIALIZED;
	private BillingClient mBillingClient;
	/**
	 * Set true by a successful setup and false when the service disconnects; executeServiceRequest
	 * decides on it whether to run a request now or reconnect first.
	 */
	private              boolean              mIsServiceConnected;
	/**
	 * Maps product id to details from successful queries; entries are added or overwritten, never
	 * removed.
	 */
	private              HashMap<String, ProductDetails> mProductDetailsList          = new HashMap<>();

	/**
	 * Pay type and purchase JSON of the most recent purchase attempt, which onPurchasesUpdated
	 * passes back when it reports a failure.
	 */
	private String mPayType = "";
	private String mPurchaseData = "";

	public static GooglePayManager getInstance() 
	{
		if (instance == null) 
		{
			instance = new GooglePayManager();
		}
		return instance;
	}

	/**
	 * Needs the client from onCreate. OK means subscriptions are supported; any other code is
	 * logged and yields false.
	 */
	public boolean areSubscriptionsSupported() {
		int responseCode = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode();
		if (responseCode != BillingResponseCode.OK) {
			LogUtil.w(TAG, "areSubscriptionsSupported() got an error response: " + responseCode);
		}
		return responseCode == BillingResponseCode.OK;
	}

	public boolean areSubscriptionsUpdateSupported() {
		int responseCode = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS_UPDATE).getResponseCode();
		if (responseCode != BillingResponseCode.OK) {
			LogUtil.w(TAG, "areSubscriptionsSupported() got an error response: " + responseCode);
		}
		return responseCode == BillingResponseCode.OK;
	}

	/**
	 * When not connected, the request becomes the success callback of a new connection attempt, so
	 * it runs only if that setup returns OK and is otherwise dropped.
	 */
	private void executeServiceRequest(Runnable runnable) {
		if (mIsServiceConnected) {
			runnable.run();
		} else {
			// If billing service was disconnected, we try to reconnect 1 time.
			startServiceConnection(runnable);
		}
	}

	/**
	 * The token is recorded before the request runs, so a second call with the same token is
	 * skipped even while the first is still pending.
	 */
	public void consumeAsync(final String purchaseToken) {
		// If we've already scheduled to consume this token - no action is needed

		if (mTokensToBeConsumed == null) {
			mTokensToBeConsumed = new HashSet<>();
		} else if (mTokensToBeConsumed.contains(purchaseToken)) {
			Log.i(TAG, "Token was already scheduled to be consumed - skipping...");
			return;
		}
		mTokensToBeConsumed.add(purchaseToken);

		// Generating Consume Response listener
		final ConsumeResponseListener onConsumeListener = new ConsumeResponseListener() {
			@Override
			public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {}
		};


		// Creating a runnable from the request to use it inside our connection retry policy below
		Runnable consumeRequest = new Runnable() {
			@Override
			public void run() {
				// Consume the purchase async
				ConsumeParams.Builder consumeParams = ConsumeParams.newBuilder();
				consumeParams.setPurchaseToken(purchaseToken);
				mBillingClient.consumeAsync(
						consumeParams.build(),
						onConsumeListener
				);
			}
		};

		executeServiceRequest(consumeRequest);
	}

	/**
	 * Overload for a purchase that replaces no existing product.
	 */
	public void initiatePurchaseFlow(final String payType, final String sku, final String payLoad) {
		initiatePurchaseFlow(payType, sku, payLoad, null);
	}


	/**
	 * Must run before any other call, because it sets the activity used to launch purchase flows
	 * and the client that every method reads. Pending purchases are enabled for one-time products,
	 * which the billing library requires when the client is built.
	 */
	public void onCreate(Activity act){
		LogUtil.i(TAG, "Creating Billing client.");
		mActivity = act;
		mBillingClient = BillingClient
				.newBuilder(mActivity)
				.setListener(this)
				.enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
				.build();


		LogUtil.d(TAG, "Starting setup.");

		// Start setup. This is asynchronous and the specified listener will be called
		// once setup completes.
		startServiceConnection(new Runnable() {
			@Override
			public void run() {
				LogUtil.d(TAG, "Setup successful. Querying inventory.");
			}
		});
	}

	/**
	 * Ends the connection only when the client is ready. After that, the null client makes
	 * initiatePurchaseFlow report failure code 3 and makes startServiceConnection return early.
	 */
	public void onDestroy() {
		LogUtil.d(TAG, "Destroying the manager.");

		if (mBillingClient != null && mBillingClient.isReady()) {
			mBillingClient.endConnection();
			mBillingClient = null;
		}
	}

	@Override
	public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
		int responseCode = billingResult.getResponseCode();

		switch (responseCode) {
			case BillingResponseCode.OK:
				Log.w(TAG, "onPurchasesUpdated() success ");

				Boolean bQueryPurchaseSucc = false;
				String  strPurchaseList = "";
				String  strSigList      = "";

				for(int i = 0; i < purchases.size(); i++)
				{
					if(purchases.get(i).getPurchaseState() == Purchase.PurchaseState.PURCHASED)
					{
						// Each JSON and signature is appended with a separator. Example: purchase
						// JSONs {a} and {b} become {a}|{b}|, and the strip below leaves {a}|{b}.
						strPurchaseList += purchases.get(i).getOriginalJson() + "|";
						strSigList      += purchases.get(i).getSignature() + "|";
						bQueryPurchaseSucc = true;
					}
				}

				if(bQueryPurchaseSucc)
				{
					// Removes the trailing separator added above.
					if(strPurchaseList.length() > 0)
						strPurchaseList = strPurchaseList.substring(0, strPurchaseList.length()-1);
					else
						strPurchaseList = "{}";

					if(strSigList.length() > 0)
						strSigList = strSigList.substring(0, strSigList.length() - 1);

					InAppBillingUtil.onPurchaseSucc(mPayType, strPurchaseList, strSigList);
				}
				break;
			case BillingResponseCode.USER_CANCELED:
				Log.i(TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
				InAppBillingUtil.onPurchaseFail(responseCode, mPayType, mPurchaseData);
				break;

			default:
				Log.w(TAG, "onPurchasesUpdated() got unknown resultCode: " + responseCode);
				InAppBillingUtil.onPurchaseFail(responseCode, mPayType, mPurchaseData);
				break;
		}
	}

	/**
	 * Builds one product entry per id, all of the given type, and sends them as a single query. It
	 * caches each returned detail by id and only then calls the caller's listener, which is not
	 * called on a non-OK code. The list must hold at least one id, because the log line reads its
	 * first entry.
	 */
	public void queryProductDetailsAsync(final @BillingClient.ProductType String itemType, final List<String> skuList, final ProductDetailsResponseListener listener) {
		Log.d(TAG, "Start get ProductDetails!" + skuList.size());
		executeServiceRequest(new Runnable() {
			@Override
			public void run() {
				List<QueryProductDetailsParams.Product> products = new ArrayList<>();
				for (String sku : skuList) {
					products.add(QueryProductDetailsParams.Product.newBuilder()
							.setProductId(sku)
							.setProductType(itemType)
							.build());
				}
				QueryProductDetailsParams.Builder params = QueryProductDetailsParams.newBuilder();
				params.setProductList(products);
				Log.d(TAG, "query : " + skuList.get(0));
				mBillingClient.queryProductDetailsAsync(
						params.build(),
						new ProductDetailsResponseListener() {
							@Override
							public void onProductDetailsResponse(BillingResult billingResult,
							                                     QueryProductDetailsResult queryProductDetailsResult) {
								int billingResponseCode = billingResult.getResponseCode();
								if (billingResponseCode == BillingResponseCode.OK) {
									List<ProductDetails> productDetailsList = queryProductDetailsResult.getProductDetailsList();
									if(productDetailsList != null) {
										for (int i = 0; i < productDetailsList.size(); i++) {
											ProductDetails productDetails = productDetailsList.get(i);
											// This cache is what initiatePurchaseFlow looks up, so
											// a product never queried cannot be bought.
											mProductDetailsList.put(productDetails.getProductId(), productDetails);
										}
										listener.onProductDetailsResponse(billingResult, queryProductDetailsResult);
										Log.d(TAG, "Get ProductDetails success!");
									}
								} else {
									Log.w(TAG, "Get ProductDetails failed! " + billingResult.getDebugMessage());
								}
							}
						});
			}
		});

	}

	/**
	 * Restores owned purchases of one type and skips subscriptions when they are unsupported.
	 * Results go to onPurchasesGet only when at least one purchase is in PURCHASED state; an error
	 * code is only logged.
	 */
	public void queryPurchases(final @BillingClient.ProductType String itemType) {
		executeServiceRequest(new Runnable() {
			@Override
			public void run() {
				if((itemType == BillingClient.ProductType.SUBS) && !areSubscriptionsSupported()) {
					LogUtil.i(TAG, "Skipped subscription purchases query since they are not supported");
					return;
				}
				mBillingClient.queryPurchasesAsync(
						QueryPurchasesParams.newBuilder().setProductType(itemType).build(),
						new PurchasesResponseListener() {
							@Override
							public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
								if (billingResult.getResponseCode() != BillingResponseCode.OK) {
									LogUtil.w(TAG, "queryPurchases() got an error response code: " + billingResult.getDebugMessage());
								}
								else {
									Boolean bQueryPurchaseSucc = false;
									String  strPurchaseList = "";
									String  strSigList      = "";
									for(int i = 0; i < purchases.size(); i++) {
										if(purchases.get(i).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
											strPurchaseList += purchases.get(i).getOriginalJson() + "|";
											strSigList += purchases.get(i).getSignature() + "|";
											bQueryPurchaseSucc = true;
										}
									}

									if(bQueryPurchaseSucc)
									{
										if(strPurchaseList.length() > 0)
											strPurchaseList = strPurchaseList.substring(0, strPurchaseList.length()-1);
										else
											strPurchaseList = "{}";

										if(strSigList.length() > 0)
											strSigList = strSigList.substring(0, strSigList.length() - 1);

										if(purchases.size() > 0 || itemType == BillingClient.ProductType.SUBS)
											InAppBillingUtil.onPurchasesGet(itemType, strPurchaseList, strSigList);
									}
								}
							}
						}
				);
			}
		});
	}

	/**
	 * Returns without acting when onCreate has not built the client. The runnable runs only on an
	 * OK setup, and the response code is stored for either outcome. A disconnect only clears the
	 * connected flag, and the next executeServiceRequest reconnects.
	 */
	public void startServiceConnection(final Runnable executeOnSuccess) {
		if( mBillingClient == null ){
			LogUtil.d(TAG, "Google Pay Server Not install. ");
			return;
		}

		mBillingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingServiceDisconnected() {
				mIsServiceConnected = false;
			}

			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				int billingResponseCode = billingResult.getResponseCode();
				LogUtil.d(TAG, "Setup finished. Response code: " + billingResponseCode);

				if (billingResponseCode == BillingResponseCode.OK) {
					mIsServiceConnected = true;
					if (executeOnSuccess != null) {
						executeOnSuccess.run();
					}
				}
				mBillingClientResponseCode = billingResponseCode;
			}
		});
	}

	/**
	 * A missing client, or an id absent from the product cache, reports failure code 3 at once
	 * with the pay type and purchase JSON. Otherwise the flow launches once the service is
	 * connected, and its outcome arrives later in onPurchasesUpdated.
	 */
	public void initiatePurchaseFlow(final String payType, final String sku, final String payLoad, final ArrayList<String> oldSkus) {
		if (mBillingClient == null) {
			mPayType = payType;
			// Example: payLoad abc and sku coins_100 give
			// {"developerPayload":"abc","productId":"coins_100"}.
			mPurchaseData = "{\"developerPayload\":\"" + payLoad + "\",\"productId\":\"" + sku + "\"}";
			InAppBillingUtil.onPurchaseFail(BillingResponseCode.BILLING_UNAVAILABLE,mPayType,mPurchaseData);
			return;
		}
		else if(mProductDetailsList != null && mProductDetailsList.size() > 0 && mProductDetailsList.containsKey(sku))
		{
			final ProductDetails skuDetails = mProductDetailsList.get(sku);

			executeServiceRequest(new Runnable() {
				@Override
				public void run() {
					Log.d(TAG, "Launching in-app purchase flow. Replace old SKU? " + (oldSkus != null));

					// Saved only when the runnable actually runs, that is after connecting; these
					// are the values onPurchasesUpdated reports on failure.
					mPayType = payType;
					mPurchaseData = "{\"developerPayload\":\"" + payLoad + "\",\"productId\":\"" + sku + "\"}";

					List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
					productDetailsParamsList.add(
							BillingFlowParams.ProductDetailsParams.newBuilder()
									.setProductDetails(skuDetails)
									.build()
					);

					BillingFlowParams purchaseParams = BillingFlowParams
							.newBuilder()
							.setProductDetailsParamsList(productDetailsParamsList)
							.build();

					// Opens the purchase screen over mActivity; the purchase result is delivered
					// asynchronously to onPurchasesUpdated.
					mBillingClient.launchBillingFlow(mActivity, purchaseParams);
				}
			});
		}else {
			Log.d(TAG, "ProductDetails not found! " + sku);
			mPayType = payType;
			mPurchaseData = "{\"developerPayload\":\"" + payLoad + "\",\"productId\":\"" + sku + "\"}";
			InAppBillingUtil.onPurchaseFail(BillingResponseCode.BILLING_UNAVAILABLE,mPayType,mPurchaseData);
		}
	}
}
