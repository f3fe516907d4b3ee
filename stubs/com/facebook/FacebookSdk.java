// Stand-in for the Facebook SDK, an ad and analytics service; like the real one, it is
// initialised as the app starts.
package com.facebook;

public class FacebookSdk {
	public static boolean advertiserIDCollectionEnabled;
	public static boolean autoLogAppEventsEnabled = true;

	public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
		advertiserIDCollectionEnabled = enabled;
	}

	public static void setAutoLogAppEventsEnabled(boolean enabled) {
		autoLogAppEventsEnabled = enabled;
	}

	public static boolean isInitialized() {
		return true;
	}
}
