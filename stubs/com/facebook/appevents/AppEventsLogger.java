// Stand-in for the Facebook SDK's event logger: events holds [name, value to sum, parameters].
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.*;

public class AppEventsLogger {
	public static final List<List<Object>> events = new ArrayList<>();

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logEvent(String eventName) {
		events.add(Arrays.asList(eventName, null, null));
	}

	public void logEvent(String eventName, Bundle parameters) {
		events.add(Arrays.asList(eventName, null, parameters));
	}

	public void logEvent(String eventName, double valueToSum, Bundle parameters) {
		events.add(Arrays.asList(eventName, valueToSum, parameters));
	}
}
