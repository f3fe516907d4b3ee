// Stand-in for Play Billing 4.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/// Reads the store's JSON of one product.
public class SkuDetails {
	private final JSONObject json;

	/**
	 * Offers only these getters; Play Billing's SkuDetails also has getOriginalJson and more.
	 */
	public SkuDetails(String originalJson) throws JSONException {
		json = new JSONObject(originalJson);
	}

	public String getSku() {
		return json.optString("productId");
	}

	public String getType() {
		return json.optString("type");
	}

	public String getPrice() {
		return json.optString("price");
	}

	public long getPriceAmountMicros() {
		return json.optLong("price_amount_micros");
	}

	public String getPriceCurrencyCode() {
		return json.optString("price_currency_code");
	}

	public String getTitle() {
		return json.optString("title");
	}

	public String getDescription() {
		return json.optString("description");
	}
}
