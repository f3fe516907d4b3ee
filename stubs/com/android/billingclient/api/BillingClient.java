// Stand-in for Play Billing 4. The store knows no product and nothing is paid or owned until a
// test's own call puts details in catalog, purchases in owned, or sets paid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import java.security.*;
import java.util.*;

public class BillingClient {
	public interface BillingResponseCode { int OK = 0, USER_CANCELED = 1; }

	public interface SkuType { String INAPP = "inapp", SUBS = "subs"; }

	public static final Map<String, SkuDetails> catalog = new HashMap<>();
	public static final List<Purchase> owned = new ArrayList<>();
	/// Tokens of the paid purchases this store issued.
	public static final Set<String> issuedTokens = new HashSet<>();
	public static boolean paid;
	public static BillingClient last;
	private static KeyPair storeKey;

	private final Context context;
	private final PurchasesUpdatedListener listener;
	private boolean ready;

	private BillingClient(Context context, PurchasesUpdatedListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public static Builder newBuilder(Context context) {
		return new Builder(context);
	}

	public static class Builder {
		private final Context context;
		private PurchasesUpdatedListener listener;

		Builder(Context context) {
			this.context = context;
		}

		public Builder setListener(PurchasesUpdatedListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder enablePendingPurchases() {
			return this;
		}

		public BillingClient build() {
			return last = new BillingClient(context, listener);
		}
	}

	public boolean isReady() {
		return ready;
	}

	/**
	 * Connects at once and reports OK before returning, whereas the library connects to the Play
	 * service asynchronously.
	 */
	public void startConnection(BillingClientStateListener stateListener) {
		ready = true;
		stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
	}

	/**
	 * Answers synchronously on the caller's thread, using catalog alone. The library's answer
	 * arrives later from Play.
	 */
	public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
		List<SkuDetails> found = new ArrayList<>();
		for (String sku : params.skus)
			if (catalog.containsKey(sku) && catalog.get(sku).getType().equals(params.type))
				found.add(catalog.get(sku));
		detailsListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
	}

	/**
	 * Shows no purchase screen and calls onPurchasesUpdated before returning. The library returns
	 * right away and reports the outcome later, after the user acts.
	 */
	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		if (!paid) {
			listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
			return new BillingResult(BillingResponseCode.OK);
		}
		String token = UUID.randomUUID().toString();
		String json = "{\"orderId\":\"GPA." + owned.size() + "\",\"packageName\":\"" + context.getPackageName()
				+ "\",\"productId\":\"" + params.details.getSku() + "\",\"purchaseToken\":\"" + token + "\"}";
		Purchase purchase;
		try {
			if (storeKey == null)
				storeKey = KeyPairGenerator.getInstance("RSA").generateKeyPair();
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(storeKey.getPrivate());
			signature.update(json.getBytes());
			purchase = new Purchase(json, Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		issuedTokens.add(token);
		owned.add(purchase);
		listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(purchase));
		return new BillingResult(BillingResponseCode.OK);
	}

	public void queryPurchasesAsync(String skuType, PurchasesResponseListener purchasesListener) {
		List<Purchase> found = new ArrayList<>();
		for (Purchase purchase : owned) {
			SkuDetails details = catalog.get(purchase.getSkus().get(0));
			if (details != null && details.getType().equals(skuType))
				found.add(purchase);
		}
		purchasesListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), found);
	}
}
