/*
 * Hosts the Cocos2d-x game activity and, when it is the task root, sets up billing, ads, Play
 * services, Firebase callable functions and the AppsFlyer, Tenjin and Facebook SDKs. The static
 * instance set in onCreate is the Context the other classes here use, so onCreate must run before
 * any of them is called. InApps reports each purchase to onPurchased. That method sends a Tenjin
 * transaction at once, then asks the verifyproduct cloud function to check the token. AppsFlyer
 * and Facebook purchase events are logged only if the server reports a real, non-test purchase.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsConstants;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.HttpsCallableResult;
import com.stereo7games.tl.R;
import com.tenjin.android.Callback;
import com.tenjin.android.TenjinSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.cocos2dx.cpp.ads.AdsAppLovinMax;
import org.cocos2dx.cpp.playservices.Playservices;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

/// Стартовая точка приложения. Здесь происходит инициализация
/// различных служб.
public class CampDefenseActivity extends Cocos2dxActivity {
	
	/**
	 * Set at the start of onCreate, before any service is built, so static helpers such as
	 * getTenjinInstance and FacebookWrapper have a Context to use.
	 */
	public static CampDefenseActivity instance;
	Playservices playservices;
	AdsAppLovinMax ads;

	public static final String PREFS_NAME = "com.stereo7games.tl";
	private static FirebaseFunctions mFunctions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Decodes a Base64 text and shows it in a long toast each time the activity is created,
		// before the engine starts.
		byte[] data = Base64.decode("ICDvvKHvvLDvvKvvvKjvvY/vvY3vvYXvvI7vvY7vvYXvvZQgICA=", Base64.DEFAULT);
		Toast.makeText(this, new String(data), Toast.LENGTH_LONG).show();
		
		CampDefenseActivity.instance = this;

		super.setEnableVirtualButton(false);
		
		super.onCreate(savedInstanceState);
		// An activity started on top of an existing task returns here after the parent's setup, so
		// no SDK or billing object is created twice; ads stays null, which is why the lifecycle
		// methods check it.
		if (!isTaskRoot()) {
			return;
		}
		// Only IllegalStateException is caught; it is printed, services after the failing call
		// stay unset, and the keep-screen-on flag below is still added.
		try {
			inapp = new InApps(this, inappsLicenseKey);
			ads = new AdsAppLovinMax();
			FacebookSdk.setAdvertiserIDCollectionEnabled(true);
			FacebookSdk.setAutoLogAppEventsEnabled(false);
			playservices = new Playservices(this);
			mFunctions = FirebaseFunctions.getInstance();
			// AppsFlyer SDK integration
			AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
				public void onConversionDataSuccess(Map<String, Object> conversionData) {
					if (conversionData.containsKey("af_status")) {
						String afStatus = (String) conversionData.get("af_status");
						// A missing is_first_launch key counts as a first launch; a present value
						// is cast to Boolean.
						Boolean isFirstLaunch = !conversionData.containsKey("is_first_launch") ||
								(Boolean) conversionData.get("is_first_launch");
						// A null af_status falls back to organic; for example "Non-organic"
						// becomes "non-organic", so isOrganic is false.
						String cnv_app = (afStatus != null) ? afStatus.toLowerCase() : "organic";
						boolean isOrganic = cnv_app.equals("organic");

						Utils.setInstallSource(cnv_app, isOrganic, isFirstLaunch);
					}
				}

				public void onConversionDataFail(String errorMessage) {
				}

				public void onAppOpenAttribution(Map<String, String> conversionData) {
				}

				public void onAttributionFailure(String errorMessage) {
				}
			};
			// init must come before start; conversion data arrives later on the listener above.
			AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionListener, this);
			AppsFlyerLib.getInstance().start(this);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	}

	@Override
	public void onDestroy() {
		if (ads != null) ads.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Writes false before the parent pauses, while onResume writes true after the parent
		// resumes.
		saveAppInForegroundState(false);
		if (ads != null) ads.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ads != null) ads.onResume();
		saveAppInForegroundState(true);
		
		if (FacebookSdk.isInitialized())
			FacebookWrapper.logEvent(AppEventsConstants.EVENT_NAME_ACTIVATED_APP);
		// Each resume reconnects Tenjin and requests deferred deep link data; a non-null
		// ad_network is passed to Utils.setInstallSource just as the AppsFlyer status is, and it
		// counts as organic only for the exact string organic.
		TenjinSDK tenjin = getTenjinInstance();
		tenjin.connect();
		tenjin.getDeeplink(new Callback() {
		    @Override
		    public void onSuccess(boolean clickedTenjinLink, boolean isFirstSession, Map<String, String> deeplinkData) {
		        // Track deferred deep link events
				String adnetwork = null;
				if (deeplinkData.containsKey("ad_network")) {
					adnetwork = deeplinkData.get("ad_network");
				}
				if (adnetwork != null) {
					Utils.setInstallSource(adnetwork, adnetwork.equals("organic"), isFirstSession);
				}
		    }
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		super.setKeepScreenOn(true);
	}

	@Override
	protected void onStop() {
		super.onStop();

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Play services sees the result first, then the parent class.
		playservices.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	// #################################################################
	protected void saveAppInForegroundState(boolean state) {
		SharedPreferences sharedUserData = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedUserData.edit();
		// clear() removes every key in this preferences file, so after apply the file holds only
		// the app_in_foreground flag; apply writes asynchronously.
		editor.clear();
		editor.putBoolean(getString(R.string.app_in_foreground), state);
		editor.apply();
	}

	// #################################################################
	public static InApps inapp;
	
	public static final String inappsLicenseKey = "YOUR_LICENSE_KEY";
	
	// #################################################################
	
	public static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

	public static final String tenjinApiKey = "YOUR_TENJIN_API_KEY";

	/**
	 * Uses the static instance as its Context, so it relies on onCreate having run.
	 */
	public static TenjinSDK getTenjinInstance() {
		return TenjinSDK.getInstance(instance, tenjinApiKey);
	}

	public void onPurchased(Purchase purchase, String sku, Double amount,  String currency) {
		String originalJson = purchase.getOriginalJson();
		String signature = purchase.getSignature();
		// Tenjin gets the transaction with quantity 1, the raw purchase JSON and the signature
		// before server verification starts.
		getTenjinInstance().transaction(sku, currency, 1, amount.doubleValue(), originalJson, signature);

		verifyProduct(purchase, sku).addOnCompleteListener(new OnCompleteListener<Boolean>() {
			@Override
			public void onComplete(@NonNull Task<Boolean> task) {
				// A failed call or a false result logs no AppsFlyer or Facebook purchase event;
				// the amount goes to AppsFlyer as revenue and is narrowed to float for Facebook.
				if (task.isSuccessful() && task.getResult()) {
					Map<String, Object> eventValue = new HashMap<String, Object>();
					eventValue.put(AFInAppEventParameterName.REVENUE, amount);
					eventValue.put(AFInAppEventParameterName.CONTENT_TYPE, sku);
					eventValue.put(AFInAppEventParameterName.CONTENT_ID, sku);
					eventValue.put(AFInAppEventParameterName.CURRENCY, currency);

					AppsFlyerLib.getInstance().logEvent(instance, AFInAppEventType.PURCHASE, eventValue);
					FacebookWrapper.logEventPurchase(currency, amount.floatValue());
				}
			}
		});
		// Logged at once, whatever the verification result.
		FacebookWrapper.logEvent("InAppEvent");
	}

	/**
	 * Sends the package name and a one-element list holding the SKU and purchase token to the
	 * verifyproduct HTTPS callable, and turns the reply into a Boolean task.
	 */
	private Task<Boolean> verifyProduct(Purchase purchase, String sku) {
		Map<String, String> sku_data = new HashMap<>();
		sku_data.put("sku_id", sku);
		sku_data.put("purchase_token", purchase.getPurchaseToken());
		List<Map<String, String>> products = new ArrayList<>();
		products.add(sku_data);

		Map<String, Object> data = new HashMap<>();
		data.put("package_name", PREFS_NAME);
		// Only this SKU goes under subscriptions; every other SKU goes under products.
		if (sku.equals("com.stereo7games.tl.pro_30")) {
			data.put("subscriptions", products);
		} else {
			data.put("products", products);
		}

		JSONObject json = new JSONObject(data);
		return mFunctions
				.getHttpsCallable("verifyproduct")
				.call(json)
				.continueWith(new Continuation<HttpsCallableResult, Boolean>() {
					@Override
					public Boolean then(@NonNull Task<HttpsCallableResult> task) throws Exception {
						// The reply must be a list whose first map holds an Integer status and a
						// Boolean test_purchase; a failed call, a null result or another shape
						// throws here, so the returned Task fails instead of yielding false.
						ArrayList<Map<String, Object>> response = (ArrayList<Map<String, Object>>) Objects.requireNonNull(task.getResult().getData());
						Map<String, Object> sku_result = response.get(0);
						// True only for status 200 on a non-test purchase; for example status 200
						// with test_purchase true gives false.
						if ((Integer) sku_result.get("status") == 200 && !(Boolean) sku_result.get("test_purchase")) {
							return true;
						} else {
							return false;
						}
					}
				});
	}
}
