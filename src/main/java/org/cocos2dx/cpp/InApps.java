/*
 * Connects the billing wrapper to the native game code. The game calls the static request methods,
 * and BillingWrapper answers through the Listener callbacks. Those pass results to the native
 * methods and hand completed purchases to CampDefenseActivity for tracking. Static fields hold the
 * wrapper and the product list, and getSelf returns the instance stored in
 * CampDefenseActivity.inapp, so the constructor must run before any static call. Prices come from
 * SkuDetails in micros and are divided by one million.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public class InApps implements BillingWrapper.Listener {
    /**
     * Product IDs collected by addProduct for the next requestDetails; each construction resets it
     * to an empty list.
     */
    private static ArrayList<String> products;

    private static BillingWrapper billingWrapper;

    private static List<String> subscribes = new ArrayList<>();

    /**
     * Builds a new wrapper that reports back to this object.
     */
    InApps(Activity activity, String b64EncodedPublicKey) {
        products = new ArrayList<String>();

        billingWrapper = new BillingWrapper();
        billingWrapper.initialize(activity, this);
    }

    static InApps getSelf() {
        return CampDefenseActivity.inapp;
    }

    private boolean waitPurchaseResult = false;

    public boolean requestRestoreProduct(String productId) {
        billingWrapper.loadOwnedProducts();
        return false;
    }

    private String productId;

    /**
     * Returns an empty string when no details are loaded for the SKU.
     */
    private String getCurrensy(String sku_id) {
        String currency = "";
        SkuDetails details = billingWrapper.getSkuDetails(sku_id);
        if (details != null)
            currency = details.getPriceCurrencyCode();
        return currency;
    }

    /**
     * Converts micros to whole units and truncates; for example 1990000 micros gives 1.99, then 1.
     * A SKU with no details gives 0.
     */
    private int getPrice(String sku_id) {
        double price = 0;
        SkuDetails details = billingWrapper.getSkuDetails(sku_id);
        if (details != null) {
            price = details.getPriceAmountMicros()/ 1000000d;
        }
        return (int) price;
    }

    public static void addProduct(String productId) {
        getSelf().products.add(productId);
    }

    private static void _requestDetails(ArrayList<String> product) {
        billingWrapper.loadProductDetails(product);

        billingWrapper.loadSubscriptiontDetails(product);
    }
    /**
     * Requests both in-app and subscription details for the same ID list; on any exception the
     * error is logged and the list is cleared, so the IDs must be added again.
     */
    public static void requestDetails() {
        try {
            _requestDetails(products);
        } catch (Exception e) {
            Log.d("InApps", e.toString());
            products.clear();
        }
    }

    /**
     * Stores the SKU and marks a purchase as pending before the billing flow starts.
     */
    public static void requestPurchase(String productId) {
        getSelf().waitPurchaseResult = true;
        getSelf().productId = productId;
        billingWrapper.purchase(productId);
    }

    public static void requestRestoreProducts() {
        billingWrapper.loadOwnedProducts();
    }

    public static void requestConsume(String purchaseToken) {
    }

    /**
     * A null purchase reports failure with code -1; otherwise native code gets the truncated
     * integer price, and the activity is told, with the exact price, only when details exist.
     */
    public void onProductPurchased(String productId, Purchase purchase) {
        getSelf().waitPurchaseResult = false;
        if (purchase != null) {
            String signature = purchase.getSignature();
            String currensy = getCurrensy(productId);

            nativeResultPurchase(true, currensy, getPrice(productId), productId,
                    "", signature, purchase.getPurchaseToken());

            SkuDetails details = billingWrapper.getSkuDetails(productId);
            if (details != null) {
                double price = details.getPriceAmountMicros() / 1000000.0d;
                CampDefenseActivity.instance.onPurchased(purchase, productId, price, currensy);
            }
        } else {
            nativeResultPurchaseFailed(productId, -1, "");
        }
    }

    /**
     * Native code gets the price truncated through float division, while the activity gets the
     * exact double; for example 4990000 micros sends 4 to native code and 4.99 to the activity.
     */
    @Override
    public void onPurchased(String productId, Purchase purchase) {
        SkuDetails details = billingWrapper.getSkuDetails(productId);
        nativeResultPurchase(true,
                details.getPriceCurrencyCode(),
                (int)(details.getPriceAmountMicros() / 1000000f), productId, "",
                purchase.getSignature(),
                purchase.getPurchaseToken());
        String currency = getCurrensy(productId);
        double price = details.getPriceAmountMicros() / 1000000.0d;
        CampDefenseActivity.instance.onPurchased(purchase, productId, price, currency);
    }

    @Override
    public void onPurchaseError() {
        // Reports no SKU and code 0, unlike the -1 sent by onProductPurchased.
        nativeResultPurchaseFailed("", 0, "");
    }

    @Override
    public void onGotDetails(SkuDetails detail) {
        // Passes the amount in whole units as a float, along with the formatted local price
        // string.
        nativeResultDetails(true, detail.getPriceAmountMicros() / 1000000f,
                detail.getPrice(), detail.getSku(), detail.getDescription(), detail.getTitle(), detail.getPriceCurrencyCode());
    }

    @Override
    public void onRestoreProduct(String sku, String token) {
        nativeResultRestored(sku, token);
    }

    @Override
    public void onRestoreProductsFinished() {
        nativeResultRestoreFinished();
    }

    /**
     * Implemented by the game's native library; calling one before that library is loaded throws
     * UnsatisfiedLinkError.
     */
    public native static void nativeResultRestored(String sku, String purchaToken);

    public native static void nativeResultRestoreFinished();

    public native static void nativeResultPurchase(boolean success, String currensy, int amount, String sku, String order, String signature, String purchaseToken);

    public native static void nativeResultPurchaseFailed(String sku, int err, String message);

    public native static void nativeResultDetails(boolean success, float amount, String localprice, String sku, String description, String title, String currency);

    public native static void nativeResultDetailsFinished(boolean success);

}
