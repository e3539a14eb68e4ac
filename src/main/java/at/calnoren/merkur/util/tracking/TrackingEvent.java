package at.calnoren.merkur.util.tracking;

/**
 * Event information used to construct a tracking call.
 */
public class TrackingEvent {

    private String mName;

    private String mAction;

    private String mLabel;

    /**
     * @param action CLICK, SHOW, HIDE, OPEN, etc... whatever action the user executed
     */
    public TrackingEvent(String name, String action) {
        // The label is null; it is passed on to the event builder unchanged.
        this(name, action, null);
    }

    /**
     * All three values are stored exactly as given, without null checks, and are used as the
     * analytics category, action and label.
     */
    public TrackingEvent(String name, String action, String label) {
        mName = name;
        mAction = action;
        mLabel = label;
    }

    @Override
    public String toString() {
        return String.format("Name: %s. Action: %s. Label: %s", mName, mAction, mLabel);
    }

    /*
     * Getters
     */

    public String getName() {
        return mName;
    }

    public String getAction() {
        return mAction;
    }

    public String getLabel() {
        return mLabel;
    }
}
