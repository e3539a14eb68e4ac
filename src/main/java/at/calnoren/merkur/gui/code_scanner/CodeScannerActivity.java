/*
 * Code scanner screen: after the base action bar setup it sets the scanner title and icon, and it
 * reports a ScreenInfoManual as its screen-tracking info.
 */
package at.calnoren.merkur.gui.code_scanner;

import at.calnoren.merkur.gui.base.BaseActivity;
import at.calnoren.merkur.util.tracking.ScreenInfo;
import at.calnoren.merkur.util.tracking.ScreenInfoManual;
import at.lordenex.merkurapp.R;

public class CodeScannerActivity extends BaseActivity
{
    @Override
    protected void setupActionbar()
    {
        super.setupActionbar();
        this.getActionBarView().setTitle(getString(R.string.code_scanner_title));
        this.getActionBarView().setIcon(R.drawable.ic_nav_code_scanner);
    }

    @Override
    public ScreenInfo getScreenTrackingInfo() {
       return new ScreenInfoManual();
    }
}
