package at.calnoren.merkur.application;

/**
 * Generated subclass that makes the running application reachable through getInstance(); the
 * manifest names this class, not the base class.
 */
public final class MerkurApplication_
        extends MerkurApplication {
    /**
     * Null until onCreate runs, so getInstance() returns null before the application is created.
     */
    private static MerkurApplication INSTANCE_;

    public static MerkurApplication getInstance() {
        return INSTANCE_;
    }

    /**
     * Replaces the instance; a later onCreate sets it back to the running application.
     */
    public static void setForTesting(MerkurApplication application) {
        INSTANCE_ = application;
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate, because the services started there already call getInstance().
        INSTANCE_ = this;
        init_();
        super.onCreate();
    }

    private void init_() {
    }
}
