// Stand-in for the game's C++ side: a Robolectric shadow of InApps' native methods that keeps
// each result it gets.
package org.cocos2dx.lib;

import org.cocos2dx.cpp.InApps;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.*;

/**
 * Replaces InApps' native methods so they only append their arguments to results, tagged by kind;
 * no native code runs.
 */
@Implements(InApps.class)
public class ShadowInApps {
	public static final List<List<Object>> results = new ArrayList<>();

	private static void keep(Object... result) {
		results.add(Arrays.asList(result));
	}

	@Implementation
	protected static void nativeResultRestored(String sku, String purchaToken) {
		keep("restored", sku, purchaToken);
	}

	@Implementation
	protected static void nativeResultRestoreFinished() {
		keep("restoreFinished");
	}

	@Implementation
	protected static void nativeResultPurchase(boolean success, String currensy, int amount, String sku, String order, String signature, String purchaseToken) {
		keep("purchase", success, currensy, amount, sku, order, signature, purchaseToken);
	}

	@Implementation
	protected static void nativeResultPurchaseFailed(String sku, int err, String message) {
		keep("purchaseFailed", sku, err, message);
	}

	@Implementation
	protected static void nativeResultDetails(boolean success, float amount, String localprice, String sku, String description, String title, String currency) {
		keep("details", success, amount, localprice, sku, description, title, currency);
	}
}
