// Stand-in for the game server's functions. verifyproduct gives status 200 only for a purchase
// token that the billing stand-in issued for a paid purchase.
package com.google.firebase.functions;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.*;

public class HttpsCallableReference {
	private final String name;

	HttpsCallableReference(String name) {
		this.name = name;
	}

	/**
	 * Answers in-process rather than over HTTPS; names other than verifyproduct fail with
	 * IllegalArgumentException, not FirebaseFunctionsException.
	 */
	public Task<HttpsCallableResult> call(Object data) {
		FirebaseFunctions.requests.add(data);
		if (!name.equals("verifyproduct"))
			return Tasks.forException(new IllegalArgumentException("NOT_FOUND: " + name));
		JSONObject request = (JSONObject) data;
		JSONArray items = request.has("subscriptions") ? request.optJSONArray("subscriptions") : request.optJSONArray("products");
		ArrayList<Map<String, Object>> results = new ArrayList<>();
		for (int i = 0; i < items.length(); i++) {
			boolean issued = BillingClient.issuedTokens.contains(items.optJSONObject(i).optString("purchase_token"));
			results.add(Map.of("status", issued ? 200 : 404, "test_purchase", false));
		}
		return Tasks.forResult(new HttpsCallableResult(results));
	}
}
