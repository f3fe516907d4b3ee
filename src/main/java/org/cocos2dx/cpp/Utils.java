/*
 * Saves install attribution in its own preference file; every call needs
 * CampDefenseActivity.instance to be set.
 */
package org.cocos2dx.cpp;

import android.content.Context;

public class Utils {
	/// Kept apart from PREFS_NAME, which saveAppInForegroundState clears.
	public static final String INSTALL_PREFS = "com.stereo7games.tl.install";

	public static void setInstallSource(String source, boolean isOrganic, boolean isFirstLaunch) {
		// apply updates the in-memory preferences at once and writes to disk in the background.
		CampDefenseActivity.instance.getSharedPreferences(INSTALL_PREFS, Context.MODE_PRIVATE).edit()
				.putString("install_source", source)
				.putBoolean("is_organic", isOrganic)
				.putBoolean("is_first_launch", isFirstLaunch)
				.apply();
	}
}
