// Stand-in for the Tenjin SDK, an attribution service. A deep link comes only from a test's own
// call, which puts it in deeplink.
package com.tenjin.android;

import android.content.Context;

import java.util.*;

public class TenjinSDK {
	public static final Map<String, String> deeplink = new HashMap<>();
	/// [product, currency, quantity, unit price, purchase data, signature]
	public static final List<List<Object>> transactions = new ArrayList<>();
	public static int connects;

	public static TenjinSDK getInstance(Context context, String apiKey) {
		return new TenjinSDK();
	}

	public void connect() {
		connects++;
	}

	public void getDeeplink(Callback callback) {
		callback.onSuccess(!deeplink.isEmpty(), connects == 1, new HashMap<>(deeplink));
	}

	public void transaction(String productName, String currencyCode, int quantity, double unitPrice,
							String purchaseData, String dataSignature) {
		transactions.add(Arrays.asList(productName, currencyCode, quantity, unitPrice, purchaseData, dataSignature));
	}
}
