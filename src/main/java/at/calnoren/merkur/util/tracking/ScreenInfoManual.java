package at.calnoren.merkur.util.tracking;

/**
 * This is a workaround class to be able to track a screen that is not yet capable of screen tracking.
 * Examples:
 * - Dialog Fragment that cannot easily be extended to ScreenTracking
 * - Legacy code
 */
public class ScreenInfoManual extends ScreenInfo {

    public ScreenInfoManual() {
        // Uses a fixed placeholder name, so every screen tracked this way reports under the same
        // page name.
        super("UntrackedPage");
    }

    public ScreenInfoManual(String pageIdentifier) {
        super(pageIdentifier);
    }
}
