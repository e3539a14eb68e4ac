/*
 * Stands in for com.google.android.gms.common.api.Api (Google Play services base, dropped with
 * the services it connects to; see GoogleApiClient): names a service a client is built for.
 */
package com.google.android.gms.common.api;

public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
