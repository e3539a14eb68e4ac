/*
 * Hosts the leaflet screen by returning a new LeafletFragment_, built without arguments, as its
 * hosted fragment.
 */
package at.calnoren.merkur.gui.leaflets;

import at.calnoren.merkur.gui.base.BaseFragment;
import at.calnoren.merkur.gui.base.FragmentHostActivity;

public class LeafletActivity extends FragmentHostActivity {

    @Override
    protected BaseFragment createHostedFragment() {
        return LeafletFragment_.builder().build();
    }
}
