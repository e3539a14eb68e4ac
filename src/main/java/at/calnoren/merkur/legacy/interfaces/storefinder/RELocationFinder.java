/*
 * Finds the device's position through Google Play services' fused location API and reports it to
 * subclasses through gpsFound or noGpsFound. The constructor only builds the API client and a
 * location request. The caller must call connect(), and the connection is set up asynchronously.
 * When it succeeds, onConnected runs getLocation. That method checks Play services and location
 * permission, then reads the last known location. It reports every outcome through exactly one of
 * the two abstract callbacks.
 */
package at.calnoren.merkur.legacy.interfaces.storefinder;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import timber.log.Timber;

/**
 * RELocationFinder
 * <p> Finds the current location of the device.
 *
 */
public abstract class RELocationFinder implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener
{
    // google api client for location services
    private GoogleApiClient mGoogleApiClient;

    // last known location of the device
    private Location mLastLocation;

    // location request for the client
    private LocationRequest mLocationRequest;

    private Context mContext;

    /**
     * Nothing connects here, so no callback fires until connect() is called.
     */
    public RELocationFinder(Context context)
    {
        mContext = context;
        // mContext must be assigned first because the client builder is created from it.
        buildGoogleApiClient();
        createLocationRequest();
    }

    /**
     * Assembles a new LocationRequest with its expiration and priority
     */
    private void createLocationRequest()
    {
        mLocationRequest = new LocationRequest();
        // 1000 * 3 ms gives a 3000 ms, or 3 second, expiration for the request.
        mLocationRequest.setExpirationDuration(1000 * 3);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
    }

    /**
     * Builds the google api client instance
     */
    private synchronized void buildGoogleApiClient()
    {
        mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Returns at once. The outcome arrives later through onConnected, onConnectionFailed or
     * onConnectionSuspended.
     */
    public void connect()
    {
        if(mGoogleApiClient!=null)
        {
            mGoogleApiClient.connect();
        }
    }

    public void disconnect()
    {
        if(mGoogleApiClient!=null)
        {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Fetches the device's current location
     */
    public void getLocation()
    {
        try
        {
            if (checkPlayServices())
            {
                // Only bails out when both fine and coarse permissions are denied; either one
                // being granted is enough to continue.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                {
                    Timber.d("Could not get location because of missing location permissions.");
                    // Reporting noGpsFound here keeps the rule that every getLocation call ends in
                    // one of the two callbacks.
                    noGpsFound();
                    return;
                }

                // Returns the cached last known fix without waiting for a new one, and can be null
                // when none is cached.
                mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

                if (mLastLocation != null)
                {
                    gpsFound(mLastLocation);
                }
                else
                {
                    noGpsFound();
                }
            }
            else
            {
                noGpsFound();
            }
        }
        catch (Exception e)
        {
            // Any exception thrown by the checks or the lookup is folded into noGpsFound, so the
            // caller never sees it.
            noGpsFound();
        }
    }

    /**
     * Requests a location update from the GPS backend service
     */
    private void startLocationUpdates()
    {
        // Same rule as in getLocation: updates are refused only when both permissions are missing.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            Timber.d("Could not start location updates because of missing location permissions.");
            return;
        }
        // Fixes are delivered to this object's onLocationChanged, using the 3 second expiration
        // and balanced-power priority set in createLocationRequest.
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }

    /**
     * Check if google play services are available
     *
     * @return true, if play services are available
     */
    private boolean checkPlayServices()
    {
        // Any status other than SUCCESS counts as unavailable, for example missing, disabled or
        // outdated services.
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext) == ConnectionResult.SUCCESS;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {

    }

    @Override
    public void onLocationChanged(Location location)
    {
    }

    @Override
    public void onConnected(Bundle connectionHint)
    {
        // Every successful connection, including one made after a suspension, triggers one
        // location lookup.
        getLocation();
    }

    @Override
    public void onConnectionSuspended(int cause)
    {
        // Reconnects immediately; a successful reconnect calls onConnected again, which repeats
        // the lookup.
        mGoogleApiClient.connect();
    }

    public boolean isConnected()
    {
        // Guards against a null client in the same way connect and disconnect do.
        return mGoogleApiClient!=null && mGoogleApiClient.isConnected();
    }

    /**
     * Receives only a non-null location taken from getLastLocation.
     */
    public abstract void gpsFound(Location location);

    /**
     * Called when Play services are unavailable, both permissions are denied, no location is
     * cached, or an exception occurs.
     */
    public abstract void noGpsFound();
}
