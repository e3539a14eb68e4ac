/*
 * Stands in for com.google.android.gms.analytics.Tracker (Google Analytics; see HitBuilders).
 * Plain stand-in: a tracker keeps its parameters (set, setScreenName) and send() puts each hit,
 * with them, in the log; nothing leaves the device.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final Map<String, String> parameters = new HashMap<>();

    Tracker(String trackingId) {
        parameters.put("&tid", trackingId);
    }

    /** Sets a parameter for all later hits; a null value removes it. */
    public synchronized void set(String key, String value) {
        if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(parameters);
        sent.putAll(hit);
        Log.i("GoogleAnalytics", "Hit: " + sent);
    }
}
