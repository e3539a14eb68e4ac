/*
 * Hosts the offers fragment and picks its opening tab from a deep-link URI: tab 1 when the URI
 * host equals the special-price deep-link string, otherwise tab 0.
 */
package at.calnoren.merkur.gui.offers;

import android.net.Uri;

import at.calnoren.merkur.gui.base.BaseFragment;
import at.calnoren.merkur.gui.base.FragmentHostActivity;
import at.calnoren.merkur.legacy.interfaces.util.Log;
import at.lordenex.merkurapp.R;

public class OffersActivity extends FragmentHostActivity {
    @Override protected BaseFragment createHostedFragment() {
        // Default used when the intent carries no URI.
        int firstItem = 0;
        Uri data = getIntent().getData();

        if(data != null) {
            Log.d(getClass().getName(), "data: " + data.toString());
            firstItem = (data.getHost().equals(getString(R.string.deep_link_specialPrice))) ? 1 : 0;
        }

        return OffersFragment_.builder().mInitialTab(firstItem).build();
    }
}
