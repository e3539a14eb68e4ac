package at.calnoren.merkur.gui.base;

/**
 * Simple interface for getting custom action bar from activity
 */
public interface MerkurActionBarViewProvider {

    /**
     * May return null; BaseFragment.updateActivityTitle checks for that.
     */
    MerkurActionbarView getActionbarView();
}
