// Stand-in for Firebase Analytics (not served by Maven Central): records and logs the events and
// settings it is given, on this device only.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    /** Names of the events logged in this process, oldest first. */
    public final List<String> events = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        // Kept and logged on this device only. Firebase sends events to its servers.
        events.add(name);
        Log.i("FirebaseAnalytics", "event " + name + " " + params);
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        Log.i("FirebaseAnalytics", "collection enabled " + enabled);
    }

    public void setMinimumSessionDuration(long milliseconds) {
        Log.i("FirebaseAnalytics", "minimum session duration " + milliseconds);
    }

    public void setSessionTimeoutDuration(long milliseconds) {
        Log.i("FirebaseAnalytics", "session timeout " + milliseconds);
    }

    public static class Event {
        public static final String SELECT_CONTENT = "select_content";
    }

    public static class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
    }
}
