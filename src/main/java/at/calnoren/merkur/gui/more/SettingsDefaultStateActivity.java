/*
 * Screen where the user picks the default leaflet state through an embedded
 * StateLeafletPopupFragment. Selecting a value fires the fragment's dismiss listener, which
 * returns RESULT_OK and closes the screen. When mForceSelection is true, the up arrow is hidden
 * and back presses are swallowed, so a selection is the only way out.
 */
package at.calnoren.merkur.gui.more;

import android.app.Activity;

import at.calnoren.merkur.application.MerkurPreferences;
import at.calnoren.merkur.gui.base.BaseActivity;
import at.calnoren.merkur.gui.leaflets.StateLeafletPopupFragment;
import at.calnoren.merkur.util.tracking.ScreenInfo;
import at.lordenex.merkurapp.R;

@SuppressWarnings({"UnusedReturnValue", "UnusedDeclaration"})
public class SettingsDefaultStateActivity extends BaseActivity {
    //region Controls
    StateLeafletPopupFragment fragment;
    //endregion

    //region State
    boolean mForceSelection = false;
    //endregion

    //region BaseActivity
    @Override
    protected void setupActionbar() {
        super.setupActionbar();
        getActionBarView().setTitle(getString(R.string.settings_default_state_title));
    }
    //endregion

    //region AnnotationMethods
    void initViews() {
        // Up navigation is offered only when the user may leave without choosing, which keeps it
        // consistent with onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(!mForceSelection);
        fragment.setShouldUseInAsDefault(true);
        // Seeds the fragment with the stored preference, which may be null if no default has been
        // chosen yet.
        fragment.setInitialValue(MerkurPreferences.getLeafletState());
        // The selected value s is not used here; the activity only reports success and closes.
        fragment.setDismissListener(s -> {
            setResult(Activity.RESULT_OK);
            finish();
        });
        setTitle(R.string.settings_default_state_title);
    }
    //endregion

    //region Callbacks
    @Override
    public void onBackPressed() {
        // With forced selection the press is dropped entirely rather than passed on, so the
        // activity stays open.
        if (!mForceSelection) {
            super.onBackPressed();
        }
    }
    //endregion

    //region Overrides
    @Override public ScreenInfo getScreenTrackingInfo() { return null; }
    //endregion
}
