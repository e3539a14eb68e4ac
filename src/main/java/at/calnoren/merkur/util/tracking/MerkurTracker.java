package at.calnoren.merkur.util.tracking;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.business.repositories.IUserRepository;
import at.calnoren.merkur.legacy.interfaces.entities.RECustomer;
import at.calnoren.merkur.legacy.interfaces.util.Log;
import at.lordenex.merkurapp.R;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import javax.inject.Inject;

/**
 * Wrapper for Google Analytics.
 * Create instances with {@link at.calnoren.merkur.util.tracking.MerkurTracker_#getInstance_(Context)} or
 * {@link at.calnoren.merkur.util.tracking.MerkurTracker_#getInstance_(Context, Object)}.
 */
public class MerkurTracker {

    private final static String LOG_TAG = "MerkurTracker";

    protected Context mContext;
    private Tracker mTracker;

    @Inject protected IUserRepository userRepository;

    /**
     * The user repository is injected here, so the application instance must exist before any
     * tracker is constructed.
     */
    protected MerkurTracker() {
        MerkurApplication_.getInstance().appComponent.inject(this);
    }

    /**
     * Track an event for the ScreenName.
     *
     * @param screen A class that provides a ScreenInfo instance with tracking information
     * @param event  The TrackingEvent to be tracked
     */
    public void onEvent(ScreenTracking screen, TrackingEvent event) {
        // The customer is read once and passed along, so the event uses a single login state.
        RECustomer customer = getUser();
        ScreenInfo screenTrackingInfo = screen.getScreenTrackingInfo();
        // Events with no screen info or an empty page identifier are logged and dropped, not sent.
        if (screenTrackingInfo == null || TextUtils.isEmpty(screenTrackingInfo.getPageIdentifier())) {
            Log.e(LOG_TAG, String.format("Tried to track an event without specifying a screen name in %s.", screen.getClass().getSimpleName()));
            return;
        }

        onEventGoogleAnalytics(screenTrackingInfo, event, customer);
    }

    /**
     * Track an event for the ScreenName.
     *
     * @param screenInfo The info of the screen for which the event happened
     * @param event      The TrackingEvent to be tracked
     */
    public void onEventGoogleAnalytics(ScreenInfo screenInfo, TrackingEvent event) {
        // Save customer reference once
        RECustomer customer = getUser();

        onEventGoogleAnalytics(screenInfo, event, customer);
    }

    /**
     * Track a screen view.
     *
     * @param screen A class that provides a ScreenInfo instance with tracking information
     */
    public void onScreenResume(ScreenTracking screen) {

        ScreenInfo screenTrackingInfo = screen.getScreenTrackingInfo();
        if (screenTrackingInfo == null || TextUtils.isEmpty(screenTrackingInfo.getPageIdentifier())) {
            Log.e(LOG_TAG, String.format("Tried to track a screen without specifying a screen name in %s.", screen.getClass().getSimpleName()));
            return;
        }

        onScreenResume(screenTrackingInfo);
    }

    /**
     * Track a screen view.
     *
     * @param screeninfo ScreenInfo to track
     */
    public void onScreenResume(ScreenInfo screeninfo) {
        // This guard also covers callers that pass ScreenInfo directly, skipping the
        // ScreenTracking checks.
        if (screeninfo == null || TextUtils.isEmpty(screeninfo.getPageIdentifier())) {
            Log.e(LOG_TAG, "Tried to track a screen without specifying a screen name");
            return;
        }

        onScreenResumeGoogleAnalytics(screeninfo, getUser());
    }

    // Google Analytics

    private void onScreenResumeGoogleAnalytics(ScreenInfo screeninfo, RECustomer customer) {

        // Set the UID
        String uid = customer != null ? customer.getKudaCustomerNr() : null;
        Log.d(LOG_TAG, String.format("[Google Analytics] Tracking page: %s with User-ID: %s.",
                screeninfo.getPageIdentifier(), uid));

        Tracker t = getDefaultTracker(customer);

        // The screen name is set on the shared tracker, so it also applies to later hits until it
        // is changed again.
        t.setScreenName(screeninfo.getPageIdentifier());
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void onEventGoogleAnalytics(ScreenInfo screenInfo, TrackingEvent event, RECustomer customer) {
        Log.i(LOG_TAG, String.format("[Google Analytics] Tracking event with category '%s', action '%s' and label '%s'.",
                event.getName(), event.getAction(), event.getLabel()));

        Tracker t = getDefaultTracker(customer);

        t.setScreenName(screenInfo.getPageIdentifier());

        // TODO Handle parameters from screenInfo
        t.send(new HitBuilders.EventBuilder()
                .setCategory(event.getName())
                .setAction(event.getAction())
                .setLabel(event.getLabel())
                .build());
    }

    /**
     * Synchronized so that concurrent callers create only one tracker. The user ID is reset on
     * every call, which clears it when no customer is logged in.
     */
    synchronized private Tracker getDefaultTracker(RECustomer customer) {
        if (mTracker == null) {
            // Tracker configuration comes from R.xml.app_tracker
            mTracker = GoogleAnalytics.getInstance(mContext).newTracker(R.xml.app_tracker);
        }

        // Set the UID
        String uid = customer != null ? customer.getKudaCustomerNr() : null;
        // A null uid removes any user ID left from a previous logged-in hit.
        mTracker.set("&uid", uid);

        return mTracker;
    }

    // HELPERS

    private RECustomer getUser() {
        // Returns null when no one is logged in, so hits are sent without a user ID.
        if (userRepository.isHafiLoggedIn()) {
            return userRepository.getCurrentCustomer();
        }
        return null;
    }

    public void onScreenStart(Activity activity) {
    }

    public void onScreenStop(Activity activity) {
    }
}
