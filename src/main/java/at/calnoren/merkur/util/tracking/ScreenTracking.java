package at.calnoren.merkur.util.tracking;

/**
 * Interface to apply tracking related information to screens.
 */
public interface ScreenTracking {

    /**
     * Return the information for this screen that will be tracked.
     */
    public ScreenInfo getScreenTrackingInfo();

}
