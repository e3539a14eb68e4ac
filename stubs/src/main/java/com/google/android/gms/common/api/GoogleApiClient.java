/*
 * Stands in for com.google.android.gms.common.api.GoogleApiClient (Google Play services base;
 * the real client connects to the Google Play services app, which can't be had here). Written
 * from the app's calls (RELocationFinder): the services it is built for are the in-process
 * stand-ins (LocationServices), so connect() succeeds: onConnected follows on the main thread,
 * unless disconnect() comes first.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public final class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    /** The stand-in's connections don't fail, so this is never called. */
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context context;
    private final List<ConnectionCallbacks> connectionCallbacks;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable connected = this::onConnected;
    private boolean isConnected;

    private GoogleApiClient(Builder builder) {
        context = builder.context;
        connectionCallbacks = builder.connectionCallbacks;
    }

    /** The context the client was built with, for the services that use it. */
    public Context getContext() {
        return context;
    }

    public void connect() {
        if (!isConnected) {
            mainHandler.removeCallbacks(connected);
            mainHandler.post(connected);
        }
    }

    public void disconnect() {
        mainHandler.removeCallbacks(connected);
        isConnected = false;
    }

    public boolean isConnected() {
        return isConnected;
    }

    private void onConnected() {
        isConnected = true;
        for (ConnectionCallbacks callbacks : connectionCallbacks) {
            callbacks.onConnected(null);
        }
    }

    public static final class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        /** The stand-in services need no client of their own. */
        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            // Builds even without any addApi call, unlike the real builder, which throws
            // IllegalStateException when no API was added.
            return new GoogleApiClient(this);
        }
    }
}
