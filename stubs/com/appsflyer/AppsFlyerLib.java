// Stand-in for the AppsFlyer SDK; conversion data comes only from a test's own call to listener.
package com.appsflyer;

import android.content.Context;

import java.util.*;

public class AppsFlyerLib {
	private static final AppsFlyerLib instance = new AppsFlyerLib();

	public String devKey;
	public AppsFlyerConversionListener listener;
	public boolean started;
	public final List<List<Object>> events = new ArrayList<>();

	public static AppsFlyerLib getInstance() {
		return instance;
	}

	public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
		this.devKey = devKey;
		this.listener = listener;
		return this;
	}

	public void start(Context context) {
		started = devKey != null;
	}

	public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
		events.add(Arrays.asList(eventName, eventValues));
	}
}
