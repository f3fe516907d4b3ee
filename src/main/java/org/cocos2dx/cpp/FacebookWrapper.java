/*
 * Static helpers that log Facebook app events, each through a new AppEventsLogger built from
 * CampDefenseActivity.instance, so the activity must already exist.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

public class FacebookWrapper {
    public static void logEvent(String name)
    {
        AppEventsLogger tracker = AppEventsLogger.newLogger(CampDefenseActivity.instance);
        tracker.logEvent(name);
    }

    /**
     * Logs the amount as the purchase value, with the currency and a fixed product content type as
     * parameters.
     */
    public static void logEventPurchase(String currency, float amount) {

        AppEventsLogger tracker = AppEventsLogger.newLogger(CampDefenseActivity.instance);

        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
        tracker.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED, amount, parameters);
    }

    /**
     * Records tutorial completion with content and content id both set to tutorial and success set
     * to 1.
     */
    public static void logCompleteTutorialEvent() {
        AppEventsLogger tracker = AppEventsLogger.newLogger(CampDefenseActivity.instance);
        Bundle parameters = new Bundle();
        String tutorial = "tutorial";
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, tutorial);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, tutorial);
        parameters.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS, 1);
        tracker.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL, parameters);
    }
}
