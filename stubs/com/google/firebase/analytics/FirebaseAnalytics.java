// Stand-in for Firebase Analytics' FirebaseAnalytics (not served here): each logged event goes to Logcat,
// tag "FirebaseAnalytics", as "event=<name> params={key=value, ...}".
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {}

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    /**
     * This call is ignored, and logEvent still logs every event, whereas the real call turns
     * collection on or off.
     */
    public void setAnalyticsCollectionEnabled(boolean enabled) {}

    public void logEvent(String name, Bundle params) {
        Map<String, Object> map = new TreeMap<>();
        if (params != null) {
            for (String key : params.keySet()) map.put(key, params.get(key));
        }
        Log.i(TAG, "event=" + name + " params=" + map);
    }
}
