/*
 * Drives InApps, the game's purchase entry points, against the billing client's static catalog,
 * owned list and paid switch. It checks the entries collected in ShadowInApps.results, along with
 * the revenue and verification calls that reach Tenjin, AppsFlyer, Facebook and Firebase
 * Functions. Setup stocks one in-app product and one subscription and clears every recorder.
 */
package org.cocos2dx.cpp;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.*;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.functions.FirebaseFunctions;
import com.tenjin.android.TenjinSDK;

import java.util.*;

import org.cocos2dx.lib.ShadowInApps;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class InAppsTest {
	static final String GEMS = "com.stereo7games.tl.gems", PRO = "com.stereo7games.tl.pro_30";

	@Before
	public void launch() throws Exception {
		Robolectric.buildActivity(CampDefenseActivity.class).setup();
		BillingClient.paid = false;
		BillingClient.owned.clear();
		// The price_amount_micros value of 1990000 divided by one million gives the 1.99 expected
		// in the results.
		BillingClient.catalog.put(GEMS, new SkuDetails("{productId:'" + GEMS + "',type:inapp,price_amount_micros:1990000,"
				+ "price:'$1.99',price_currency_code:USD,title:T,description:D}"));
		BillingClient.catalog.put(PRO, new SkuDetails("{productId:'" + PRO + "',type:subs,price_amount_micros:4990000,"
				+ "price:'$4.99',price_currency_code:USD,title:T,description:D}"));
		ShadowInApps.results.clear();
		TenjinSDK.transactions.clear();
		AppsFlyerLib.getInstance().events.clear();
		AppEventsLogger.events.clear();
		FirebaseFunctions.requests.clear();
	}

	/**
	 * The purchase carries the signature sig and a token the store never issued, which is what the
	 * forged-token test relies on.
	 */
	static Purchase owned(String sku, String token) throws Exception {
		Purchase purchase = new Purchase("{productId:'" + sku + "',purchaseToken:" + token + "}", "sig");
		BillingClient.owned.add(purchase);
		return purchase;
	}

	/**
	 * Registers the sku and loads its details, then discards those results so only the purchase
	 * outcome remains. Idling the main looper lets posted work finish. It returns the first owned
	 * purchase, or null when the store recorded none.
	 */
	private Purchase buy(String sku) {
		InApps.addProduct(sku);
		InApps.requestDetails();
		ShadowInApps.results.clear();
		InApps.requestPurchase(sku);
		shadowOf(Looper.getMainLooper()).idle();
		return BillingClient.owned.isEmpty() ? null : BillingClient.owned.get(0);
	}

	@Test
	public void detailsComeForKnownProductsOnly() {
		InApps.addProduct(GEMS);
		InApps.addProduct("com.stereo7games.tl.unknown");
		InApps.addProduct(PRO);
		InApps.requestDetails();
		// The unknown sku is absent from the results. Each known product reports its price,
		// formatted price, sku, description, title and currency.
		assertEquals(asList(asList("details", true, 1.99f, "$1.99", GEMS, "D", "T", "USD"),
				asList("details", true, 4.99f, "$4.99", PRO, "D", "T", "USD")), ShadowInApps.results);
	}

	@Test
	public void unpaidPurchaseFails() {
		assertNull(buy(GEMS));
		// A flow that is not paid ends as cancelled and gives a single purchaseFailed entry
		// holding empty strings and 0.
		assertEquals(List.of(asList("purchaseFailed", "", 0, "")), ShadowInApps.results);
	}

	@Test
	public void paidPurchaseIsVerifiedAndLogsRevenue() {
		// A second activity that is not the task root is set up and destroyed first, and the
		// purchase below must still succeed afterwards.
		var second = Robolectric.buildActivity(CampDefenseActivity.class);
		shadowOf(second.get()).setIsTaskRoot(false);
		second.setup().pause().destroy();
		BillingClient.paid = true;
		Purchase purchase = buy(GEMS);
		// The quantity is 1, and the purchase's own signature and token are passed back.
		assertEquals(List.of(asList("purchase", true, "USD", 1, GEMS, "", purchase.getSignature(), purchase.getPurchaseToken())),
				ShadowInApps.results);
		// Tenjin receives 1.99 as a double, derived from the 1990000 micros in the catalog.
		assertEquals(asList(GEMS, "USD", 1, 1.99, purchase.getOriginalJson(), purchase.getSignature()), TenjinSDK.transactions.get(0));
		// An in-app item is sent for verification under products, while a subscription is sent
		// under subscriptions.
		assertTrue(((JSONObject) FirebaseFunctions.requests.get(0)).has("products"));
		assertEquals(Map.of("af_revenue", 1.99, "af_content_type", GEMS, "af_content_id", GEMS, "af_currency", "USD"),
				AppsFlyerLib.getInstance().events.get(0).get(1));
		// The Facebook purchase event is the third entry in the log.
		assertEquals("fb_mobile_purchase", AppEventsLogger.events.get(2).get(0));
	}

	@Test
	public void subscriptionIsVerifiedAsSubscription() {
		BillingClient.paid = true;
		buy(PRO);
		assertTrue(((JSONObject) FirebaseFunctions.requests.get(0)).has("subscriptions"));
		// A subscription purchase logs exactly one AppsFlyer event.
		assertEquals(1, AppsFlyerLib.getInstance().events.size());
	}

	@Test
	public void unknownTokenFailsVerification() throws Exception {
		// The store never issued this token, so verification fails. No AppsFlyer revenue event is
		// logged, and Facebook records only InAppEvent.
		CampDefenseActivity.instance.onPurchased(owned(GEMS, "forged"), GEMS, 1.99, "USD");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AppsFlyerLib.getInstance().events.isEmpty());
		assertEquals(List.of(asList("InAppEvent", null, null)), AppEventsLogger.events);
	}

	@Test
	public void restoreHandsOnEachOwnedPurchase() throws Exception {
		// With nothing owned, restore reports only restoreFinished.
		InApps.requestRestoreProducts();
		assertEquals(List.of(List.of("restoreFinished")), ShadowInApps.results);
		ShadowInApps.results.clear();
		owned(PRO, "t2");
		owned(GEMS, "t1");
		// Both purchases are restored even though only GEMS is named. In-app purchases come before
		// subscriptions regardless of insertion order, and one restoreFinished follows them.
		CampDefenseActivity.inapp.requestRestoreProduct(GEMS);
		assertEquals(asList(asList("restored", GEMS, "t1"), asList("restored", PRO, "t2"), List.of("restoreFinished")),
				ShadowInApps.results);
	}
}
