package org.cocos2dx.cpp.ads;

import com.applovin.sdk.AppLovinSdk;

import org.cocos2dx.cpp.CampDefenseActivity;

/// AppLovin MAX. The SDK follows the activity's lifecycle itself and no ad is shown here.
public class AdsAppLovinMax {

	public AdsAppLovinMax() {
		AppLovinSdk sdk = AppLovinSdk.getInstance(CampDefenseActivity.instance);
		sdk.setMediationProvider("max");
		sdk.initializeSdk();
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}
