/*
 * Runs Robolectric tests of the game activity's start-up. Each test resets the static state that
 * the billing, AppsFlyer, Facebook and Tenjin classes keep between tests, then builds a resumed
 * CampDefenseActivity and drives its lifecycle through the controller. The tests check which
 * services start, the foreground flag saved in preferences, how install attribution is stored,
 * that app activation is logged on each resume, and which sign-in account is kept.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.WindowManager;

import com.android.billingclient.api.BillingClient;
import com.applovin.sdk.AppLovinSdk;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.stereo7games.tl.R;
import com.tenjin.android.TenjinSDK;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CampDefenseActivityTest {
	private ActivityController<CampDefenseActivity> controller;
	private CampDefenseActivity activity;

	@Before
	public void launch() {
		// These fields are static and survive from test to test, so they are reset before setup()
		// starts the activity, which fills them again.
		BillingClient.last = null;
		AppsFlyerLib.getInstance().init(null, null, null);
		AppEventsLogger.events.clear();
		TenjinSDK.deeplink.clear();
		// setup() runs create, start, postCreate, resume and visible, so the activity is already
		// resumed when each test begins.
		controller = Robolectric.buildActivity(CampDefenseActivity.class).setup();
		activity = controller.get();
	}

	@Test
	public void startsServicesAndStops() {
		assertSame(activity, CampDefenseActivity.instance);
		assertNotNull(CampDefenseActivity.inapp);
		assertTrue(BillingClient.last.isReady());
		assertTrue(AppLovinSdk.getInstance(activity).isInitialized());
		// The sign-in screen started by Playservices shows up as an activity started for a result.
		assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
		assertFalse(FacebookSdk.autoLogAppEventsEnabled);
		assertNotNull(AppsFlyerLib.getInstance().listener);
		assertTrue(AppsFlyerLib.getInstance().started);
		assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		controller.pause().stop().destroy();
	}

	@Test
	public void savesForegroundState() {
		SharedPreferences prefs = activity.getSharedPreferences(CampDefenseActivity.PREFS_NAME, 0);
		String key = activity.getString(R.string.app_in_foreground);
		assertTrue(prefs.getBoolean(key, false));
		controller.pause();
		assertFalse(prefs.getBoolean(key, true));
	}

	@Test
	public void keepsInstallSourceFromAppsFlyerAndTenjin() {
		SharedPreferences prefs = activity.getSharedPreferences(Utils.INSTALL_PREFS, 0);
		// Data without af_status stores nothing. Only the second call, marked Non-organic, gives a
		// source, and that source is checked in lower case after a pause and resume.
		AppsFlyerLib.getInstance().listener.onConversionDataSuccess(Map.of("media_source", "ads"));
		assertFalse(prefs.contains("install_source"));
		AppsFlyerLib.getInstance().listener.onConversionDataSuccess(Map.of("af_status", "Non-organic", "is_first_launch", false));
		controller.pause().resume();
		assertEquals("non-organic", prefs.getString("install_source", null));
		assertFalse(prefs.getBoolean("is_first_launch", true));
		// A Tenjin deeplink with ad_network then replaces the source on the next resume, and the
		// value organic must also set is_organic.
		TenjinSDK.deeplink.put("ad_network", "organic");
		controller.pause().resume();
		assertEquals("organic", prefs.getString("install_source", null));
		assertTrue(prefs.getBoolean("is_organic", false));
	}

	@Test
	public void logsActivatedAppOnEachResume() {
		controller.pause().resume();
		// Two identical entries are expected: one from the resume inside setup() and one from this
		// resume.
		assertEquals(Collections.nCopies(2, Arrays.asList(AppEventsConstants.EVENT_NAME_ACTIVATED_APP, null, null)),
				AppEventsLogger.events);
	}

	@Test
	public void keepsOnlySignedInAccount() {
		int requestCode = shadowOf(activity).getNextStartedActivityForResult().requestCode;
		// The result code -1 is Activity.RESULT_OK. The later call with 0, RESULT_CANCELED, and no
		// data must clear the account kept before.
		activity.onActivityResult(requestCode, -1, GoogleSignIn.signedInResult("player@example.com"));
		assertEquals("player@example.com", activity.playservices.account.getEmail());
		activity.onActivityResult(requestCode, 0, null);
		assertNull(activity.playservices.account);
	}
}
