/*
 * Sends a named event to Firebase Analytics, turning an encoded parameter string into a Bundle
 * through ParamCollection.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

public class FirebaseAnalyticsImpl {

    private static FirebaseAnalytics getFirebaseAnalytics() {
        return FirebaseAnalytics.getInstance(CampDefenseActivity.instance);
    }

    public static void logEvent(String name, String params) {
        // A null or empty string logs the event without parameters; otherwise each parsed pair is
        // stored as a string, so numbers arrive as text.
        if (params != null && !params.isEmpty()) {
            ParamCollection cv = new ParamCollection();
            cv.fromString(params);
            Map<String, String> map = cv.Map();
            Bundle cout = new Bundle();
            for (Map.Entry<String, String> str : map.entrySet()) {
                cout.putString(str.getKey(), str.getValue());
            }
            getFirebaseAnalytics().logEvent(name, cout);
        } else {
            getFirebaseAnalytics().logEvent(name, null);
        }
    }

}
