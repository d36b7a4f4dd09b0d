/*
 * Sends each app event to both Flurry and Firebase Analytics. The constructor starts both services
 * and stores the Firebase instance in a static field, so it must run before trackEvent reads that
 * field.
 */
package com.cyvonix.goodmorningmessages;

import android.content.Context;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

public class EventAnalytics {
    private static FirebaseAnalytics mFirebaseAnalytics;

    EventAnalytics(Context context){
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        new FlurryAgent.Builder().build(context, MyApplication.Flurry_APIKEY);
    }
    public void trackEvent(String Category, String Action, String Label, boolean value, boolean debug) {
        // With no action, only the category is logged as the event name. Otherwise one
        // action-to-label parameter goes with it, e.g. ("Rate", "rate", "Rate_Later").
        if (Action == null){
            FlurryAgent.logEvent(Category);
            mFirebaseAnalytics.logEvent(Category, null);
        }else {
            Map<String, String> articleParams = new HashMap<String, String>();
            articleParams.put(Action, Label);
            FlurryAgent.logEvent(Category, articleParams);

            Bundle bundle = new Bundle();
            bundle.putString(Action, Label);
            mFirebaseAnalytics.logEvent(Category, bundle);
        }
    }
}
