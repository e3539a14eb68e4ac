/*
 * Screen listing the user's personal vouchers, with its own action bar title and coupon icon.
 */
package at.calnoren.merkur.gui.voucher;

import at.calnoren.merkur.gui.base.BaseActivity;
import at.calnoren.merkur.util.tracking.ScreenInfo;
import at.lordenex.merkurapp.R;

/**
 * Activity where personal vouchers are displayed.
 */
public class VoucherActivity extends BaseActivity {

    @Override
    protected void setupActionbar() {
        super.setupActionbar();

        getActionBarView().setTitle(getString(R.string.my_vouchers_nav_title));
        getActionBarView().setIcon(R.drawable.ic_nav_coupons);
    }

    @Override
    public ScreenInfo getScreenTrackingInfo() {
        // No screen tracking info is given for this screen.
        return null;
    }

}
