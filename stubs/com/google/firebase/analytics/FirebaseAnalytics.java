// Stand-in for Firebase Analytics: events holds [name, parameters].
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.*;

public class FirebaseAnalytics {
	public static final List<List<Object>> events = new ArrayList<>();

	public static FirebaseAnalytics getInstance(Context context) {
		return new FirebaseAnalytics();
	}

	/**
	 * Only records the event; nothing is sent.
	 */
	public void logEvent(String name, Bundle params) {
		events.add(Arrays.asList(name, params));
	}
}
