// Stand-in for Flurry Analytics' FlurryAgent (not served here): each logged event goes to Logcat,
// tag "FlurryAgent", as "event=<name> params={key=value, ...}".
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    private FlurryAgent() {}

    public static void logEvent(String eventId) {
        logEvent(eventId, Collections.<String, String>emptyMap());
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.i(TAG, "event=" + eventId + " params=" + new TreeMap<>(parameters));
    }

    public static class Builder {
        public void build(Context context, String apiKey) {}
    }
}
