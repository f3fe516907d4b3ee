// Stand-in for Play Billing 4.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/// Reads the store's JSON of one purchase.
public class Purchase {
	private final String originalJson;
	private final String signature;
	private final JSONObject json;

	public Purchase(String originalJson, String signature) throws JSONException {
		this.originalJson = originalJson;
		this.signature = signature;
		json = new JSONObject(originalJson);
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}

	public String getPurchaseToken() {
		return json.optString("purchaseToken");
	}

	/**
	 * Reads productId only and always returns exactly one entry, whereas the library also reads a
	 * productIds list.
	 */
	public ArrayList<String> getSkus() {
		ArrayList<String> skus = new ArrayList<>();
		skus.add(json.optString("productId"));
		return skus;
	}
}
