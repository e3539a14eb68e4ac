package at.calnoren.merkur.gui.storefinder;

import at.calnoren.merkur.gui.base.BaseFragment;
import at.calnoren.merkur.gui.base.FragmentHostActivity;

/**
 * The store finder outside the side menu, opened from the menu header when no nearest store is
 * known.
 */
public class StorefinderActivity extends FragmentHostActivity {

    /**
     * Each call builds a new store finder fragment without arguments.
     */
    @Override
    protected BaseFragment createHostedFragment() {
        return StorefinderFragment_.builder().build();
    }
}
