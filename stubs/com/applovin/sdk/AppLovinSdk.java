// Stand-in for the AppLovin MAX SDK, an ad service: one per context, initialised when asked.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
	private static AppLovinSdk instance;

	private Context context;
	private boolean initialized;

	public static AppLovinSdk getInstance(Context context) {
		if (instance == null || instance.context != context) {
			instance = new AppLovinSdk();
			instance.context = context;
		}
		return instance;
	}

	public void setMediationProvider(String provider) {
	}

	public void initializeSdk() {
		initialized = true;
	}

	public boolean isInitialized() {
		return initialized;
	}
}
