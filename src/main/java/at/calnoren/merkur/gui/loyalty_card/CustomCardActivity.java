/*
 * Screen that hosts the loyalty card: on top of the base activity's action bar setup it sets the
 * card title and icon, and it reports manual screen tracking info.
 */
package at.calnoren.merkur.gui.loyalty_card;

import at.calnoren.merkur.gui.base.BaseActivity;
import at.calnoren.merkur.util.tracking.ScreenInfo;
import at.calnoren.merkur.util.tracking.ScreenInfoManual;
import at.lordenex.merkurapp.R;

public class CustomCardActivity extends BaseActivity {

    @Override
    protected void setupActionbar() {
        super.setupActionbar();

        getActionBarView().setTitle(getString(R.string.card_title));
        getActionBarView().setIcon(R.drawable.ic_nav_card);
    }

    @Override
    public ScreenInfo getScreenTrackingInfo() {
        return new ScreenInfoManual();
    }
}
