/*
 * Stands in for com.onesignal.OSNotificationOpenResult (OneSignal push SDK; see OneSignal): what
 * the opened handler would get for a notification the user opened. Nothing is pushed here, so
 * none is made.
 */
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationOpenResult {

    private final JSONObject data;

    OSNotificationOpenResult(JSONObject data) {
        this.data = data;
    }

    public JSONObject toJSONObject() {
        return data;
    }
}
