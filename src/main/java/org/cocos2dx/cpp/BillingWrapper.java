/*
 * Wraps one BillingClient for the game, and initialize must run first because every other method
 * uses the client and listener it stores. Loaded SkuDetails are cached by sku, and purchase can
 * launch only skus found there, so details must arrive before buying. Purchase outcomes come back
 * through onPurchasesUpdated. loadOwnedProducts chains an in-app query and a subscription query,
 * then reports the owned skus and one final finish call.
 */
package org.cocos2dx.cpp;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient.SkuType;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/// Play Billing 4 for InApps: loads details, buys and restores, and reports to the Listener.
public class BillingWrapper implements PurchasesUpdatedListener {

	public interface Listener {
		void onPurchased(String productId, Purchase purchase);

		void onPurchaseError();

		void onGotDetails(SkuDetails detail);

		void onRestoreProduct(String sku, String token);

		void onRestoreProductsFinished();
	}

	private Activity activity;
	private Listener listener;
	private BillingClient billingClient;
	/**
	 * Filled only by loadDetails and keyed by sku, so loading the same sku again replaces its
	 * entry.
	 */
	private final Map<String, SkuDetails> skuDetails = new HashMap<>();

	public void initialize(Activity activity, Listener listener) {
		this.activity = activity;
		this.listener = listener;
		// Passing this class as the listener routes every purchase outcome to onPurchasesUpdated.
		billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
		// Neither callback acts, so this class does not react to a setup result or reconnect after
		// a disconnection.
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult result) {
			}

			@Override
			public void onBillingServiceDisconnected() {
			}
		});
	}

	public void loadProductDetails(ArrayList<String> skus) {
		loadDetails(skus, SkuType.INAPP);
	}

	public void loadSubscriptiontDetails(ArrayList<String> skus) {
		loadDetails(skus, SkuType.SUBS);
	}

	private void loadDetails(ArrayList<String> skus, String type) {
		SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(type).build();
		billingClient.querySkuDetailsAsync(params, (result, list) -> {
			// On a non-OK code or a null list the request ends with no listener call and the cache
			// unchanged.
			if (result.getResponseCode() != BillingResponseCode.OK || list == null)
				return;
			for (SkuDetails details : list) {
				skuDetails.put(details.getSku(), details);
				listener.onGotDetails(details);
			}
		});
	}

	/// Details loaded so far, or null.
	public SkuDetails getSkuDetails(String sku) {
		return skuDetails.get(sku);
	}

	public void purchase(String sku) {
		SkuDetails details = skuDetails.get(sku);
		// The check short-circuits: an uncached sku gives onPurchaseError without launching.
		// Otherwise the error fires only when the launch itself is not OK, and a finished or
		// cancelled purchase arrives later through onPurchasesUpdated.
		if (details == null || billingClient.launchBillingFlow(activity,
				BillingFlowParams.newBuilder().setSkuDetails(details).build()).getResponseCode() != BillingResponseCode.OK)
			listener.onPurchaseError();
	}

	@Override
	public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
		// Any non-OK code, cancelling included, gives one onPurchaseError for the whole batch.
		if (result.getResponseCode() != BillingResponseCode.OK || purchases == null) {
			listener.onPurchaseError();
			return;
		}
		for (Purchase purchase : purchases)
			for (String sku : purchase.getSkus())
				listener.onPurchased(sku, purchase);
	}

	public void loadOwnedProducts() {
		// The subscription query starts only inside the in-app callback, so both lists are in hand
		// before restore runs, and onRestoreProductsFinished follows every restored sku. Neither
		// result code is read here.
		billingClient.queryPurchasesAsync(SkuType.INAPP, (inappResult, inapps) ->
				billingClient.queryPurchasesAsync(SkuType.SUBS, (subsResult, subs) -> {
					restore(inapps);
					restore(subs);
					listener.onRestoreProductsFinished();
				}));
	}

	/**
	 * A purchase holding several skus reports its one token once per sku.
	 */
	private void restore(List<Purchase> purchases) {
		for (Purchase purchase : purchases)
			for (String sku : purchase.getSkus())
				listener.onRestoreProduct(sku, purchase.getPurchaseToken());
	}
}
