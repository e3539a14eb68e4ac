/*
 * Stands in for com.google.android.gms.location.LocationRequest (Google Play services location;
 * see LocationServices): how long location updates are wanted, and how exact.
 */
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private long expirationDuration = Long.MAX_VALUE;
    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;

    /** Updates end this many milliseconds after they were requested. */
    public LocationRequest setExpirationDuration(long millis) {
        expirationDuration = millis;
        return this;
    }

    public long getExpirationDuration() {
        return expirationDuration;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
