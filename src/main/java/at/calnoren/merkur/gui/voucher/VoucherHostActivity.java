/*
 * Hosts a VoucherTabHostFragment and picks its starting tab from the host of the launching
 * intent's data URI.
 */
package at.calnoren.merkur.gui.voucher;

import android.net.Uri;

import at.calnoren.merkur.gui.base.BaseFragment;
import at.calnoren.merkur.gui.base.FragmentHostActivity;
import at.calnoren.merkur.legacy.interfaces.util.Log;
import at.lordenex.merkurapp.R;

public class VoucherHostActivity extends FragmentHostActivity {

    @Override
    protected BaseFragment createHostedFragment() {
        Uri data = getIntent().getData();

        // Stays 0, the first tab, when there is no URI or its host is anything else.
        int tab = 0;

        if (data != null) {
            Log.d(getClass().getName(), "data: " + data.toString());

            // A host equal to the deep_link_cultureVouchers string selects index 1, the second
            // tab.
            if (getString(R.string.deep_link_cultureVouchers).equals(data.getHost())) {
                tab = 1;
            }
        }

        return VoucherTabHostFragment_.builder()
                .mInitialTabIndex(tab)
                .build();
    }
}
