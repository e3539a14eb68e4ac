/*
 * Shows one culture coupon: its title, and its redeem text rendered from HTML. lightUp is called
 * once the views are set, and restoreBrightness when the activity is destroyed.
 */
package at.calnoren.merkur.gui.culture_coupons;

import android.os.Bundle;
import android.widget.TextView;

import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.business.model.CultureCoupon;
import at.calnoren.merkur.gui.base.BaseActivity;
import at.calnoren.merkur.gui.databinding.CustomBindingAdapter;
import at.calnoren.merkur.util.tracking.ScreenInfo;
import at.lordenex.merkurapp.R;

/**
 * Shows the redeem text of a culture coupon at full brightness, to be shown at the counter.
 */
public class RedeemCultureCouponActivity extends BaseActivity {

    /**
     * Read from the launching intent; it must be non-null by the time afterViews runs.
     */
    CultureCoupon mCultureCoupon;

    TextView mTxtTitle;
    TextView mTxtRedeemText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MerkurApplication_.getInstance().appComponent.inject(this);
    }

    @Override
    protected void setupActionbar() {
        super.setupActionbar();

        getActionBarView().setTitle(getString(R.string.culture_nav_title));
        getActionBarView().setIcon(R.drawable.ic_nav_coupons);
    }

    void afterViews() {
        mTxtTitle.setText(mCultureCoupon.getTitle());
        CustomBindingAdapter.fromHtml(mTxtRedeemText, mCultureCoupon.getRedeemText());

        lightUp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the lightUp call made in afterViews.
        restoreBrightness();
    }

    @Override
    public ScreenInfo getScreenTrackingInfo() {
        // Returns null, as this screen reports no tracking info.
        return null;
    }
}
