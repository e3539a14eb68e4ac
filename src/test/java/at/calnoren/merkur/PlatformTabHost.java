package at.calnoren.merkur;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's part for tab screens (FragmentTabHost): Robolectric's own TabHost and TabSpec shadows
 * keep tabs in a list of their own and answer getTabWidget() from the activity's window only, so a
 * tab host built in a fragment's onCreateView has no tab widget and never shows its tab content.
 * These shadows replace them and implement nothing, so the platform's TabHost runs, as on a
 * device. robolectric.properties names them.
 */
public final class PlatformTabHost {

    private PlatformTabHost() {
    }

    /**
     * No method is shadowed, so calls reach the platform TabHost code.
     */
    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    /**
     * Needs no base class; it only stands in place of Robolectric's own TabSpec shadow.
     */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
