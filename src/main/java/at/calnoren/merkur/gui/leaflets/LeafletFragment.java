/*
 * Shows the leaflets of one selected state in two tabs, a full-screen tab and a preview tab, each
 * backed by a child fragment found by its tab tag. The state comes from preferences or from the
 * location dialog. startLoadingLeaflets maps it to a key, and loadLeaflets fetches the leaflets
 * from the CMS repository. updateLeaflets pairs them for the preview and hands both lists to
 * handleLeaflets for the tabs. Without a saved state it opens the default-state selection instead,
 * whose result sets a flag that onResume acts on. Page changes and clicks reported by the tabs are
 * kept in mCurrentPageIndex.
 */
package at.calnoren.merkur.gui.leaflets;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;

import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.application.MerkurPreferences;
import at.calnoren.merkur.business.repositories.ICmsRepository;
import at.calnoren.merkur.gui.base.BaseFragment;
import at.calnoren.merkur.gui.common.AppUiHelper;
import at.calnoren.merkur.gui.entities.Leaflet;
import at.calnoren.merkur.gui.leaflets.entities.LeafletPreview;
import at.calnoren.merkur.gui.more.SettingsDefaultStateActivity_;
import at.calnoren.merkur.gui.widgets.CustomDialog;
import at.calnoren.merkur.gui.widgets.CustomDialog_;
import at.calnoren.merkur.gui.widgets.TabHostSizer;
import at.calnoren.merkur.legacy.interfaces.util.Log;
import at.calnoren.merkur.util.tracking.ScreenInfo;
import at.calnoren.merkur.util.tracking.ScreenInfoManual;
import at.lordenex.merkurapp.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * @brief Fragment, welches alle Flugblätter anzeigt.
 */
public class LeafletFragment
    extends BaseFragment
    implements
        StateLeafletPopupFragment.DismissListener,
        LeafletPageManager {

    /**
     * Must match the request code handled in LeafletFragment_.onActivityResult, which sets
     * mStateChangedFlag.
     */
    private static final int REQUEST_CODE_SELECT_STATE = 12;
    /**
     * Prefix of the repository key with the state key appended, so state key Kaernten requests
     * FlugblattKaernten.
     */
    private static final String CMS_KEY = "Flugblatt";
    /**
     * Tab tags double as child fragment tags, which getLeafletFullscreenFragment and
     * getLeafletPreviewFragment use to find the tab fragments.
     */
    private static final String TAB_FULLSCREEN = "tabFullScreen";
    private static final String TAB_PREVIEW = "tabPreview";

    private static final String FRAGMENT_TAG = "leaflet-dialog";

    @Inject
    ICmsRepository cmsRepository;

    FragmentTabHost mTabHost;

    AppUiHelper mAppUiHelper;

    private final List<Leaflet> mLeaflets = new ArrayList<>();
    private final List<LeafletPreview> mPreviewLeaflets = new ArrayList<>();

    private CustomDialog mDialog;
    private StateLeafletPopupFragment popupFragment;
    private String mState;

    /**
     * Set when the default-state selection returns; onResume clears it and reloads with the saved
     * preference.
     */
    boolean mStateChangedFlag = false;
    /**
     * Once onPause sets this it stays true, so every resume after the first pause clears the tabs
     * and loads again.
     */
    private boolean mReloadAfterPause = false;

    /**
     * Index of the leaflet page last reported by a tab; the tabs read it back through
     * getCurrentPageIndex.
     */
    protected int mCurrentPageIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills cmsRepository through the application's component before onCreateView and
        // initTabHost start the first load.
        MerkurApplication_.getInstance().appComponent.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_with_tabhost, container, false);
        mTabHost = view.findViewById(android.R.id.tabhost);
        // The state must be read before initTabHost, because initTabHost starts loading for it
        // right away.
        mState = MerkurPreferences.getLeafletState();
        initTabHost();
        return view;
    }

    public void afterViews() {
        // The popup and its dialog exist only after this runs, and onLocationButtonClick depends
        // on them.
        popupFragment = new StateLeafletPopupFragment_();
        mDialog = CustomDialog_.builder().build();
        mDialog.setDialogContent(popupFragment);
    }

    /**
     * Methode zum Initialisieren des TabHost
     */
    private void initTabHost() {
        mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.activity_with_tabhost_content);

        Bundle extrasFullScreen = new Bundle();
        mTabHost.addTab(
                mTabHost.newTabSpec(TAB_FULLSCREEN).setIndicator(createTabView(getString(R.string.leaflets_fullscreen_title),
                                R.drawable.selector_tab_leaflet_fullscreen)),
                LeafletFullScreenFragment_.class,
                extrasFullScreen);

        Bundle extrasPreview = new Bundle();
        mTabHost.addTab(
                mTabHost.newTabSpec(TAB_PREVIEW).setIndicator(createTabView(getString(R.string.leaflets_preview_title),
                        R.drawable.selector_tab_leaflet_preview)),
                LeafletPreviewFragment_.class,
                extrasPreview);

        mTabHost.getTabWidget().setDividerDrawable(null);
        TabHostSizer.setTabHostMinSize(mTabHost, getResources().getDimensionPixelSize(R.dimen.tabbar_height));
        startLoadingLeaflets();
    }

    /*
     * Actionbar
     */
    public void onLocationButtonClick() {
        FragmentManager fm = getChildFragmentManager();

        popupFragment.setInitialValue(mState);
        // With no saved state, setShouldUseInAsDefault gets true and the dialog is made
        // non-cancelable.
        popupFragment.setShouldUseInAsDefault(TextUtils.isEmpty(MerkurPreferences.getLeafletState()));
        popupFragment.setDismissListener(this);

        if (TextUtils.isEmpty(MerkurPreferences.getLeafletState())) {
            mDialog.setCancelable(false);
        }

        // Checks both the dialog and the tag so repeated taps do not show a second copy while one
        // is still attached.
        if (!mDialog.isAdded() && fm.findFragmentByTag(FRAGMENT_TAG) == null) {
            mDialog.show(fm, FRAGMENT_TAG);
        }

    }

    @Override
    public void dismissed(String state) {
        // Called by the popup with the chosen state. The state replaces mState and triggers a
        // reload, but nothing here stores it in preferences.
        onStateSelected(state);
    }

    private void onStateSelected(String state) {
        mState = state;
        startLoadingLeaflets();
    }

    public String getState() {
        return mState;
    }

    /**
     * Anzeigen der Auswahl des Standard-Bundeslandes.
     */
    private void showDefaultStateSelection() {
        startActivityForResult(SettingsDefaultStateActivity_
                .intent(this)
                .mForceSelection(true)
                .get(),
                REQUEST_CODE_SELECT_STATE);
    }

    /**
     * Anzeigen des Dialogs zur Auswahl des Bundeslandes.
     */
    public void showStatePopup() {
        // Only opens the forced default-state selection when no state is saved; with a saved state
        // it does nothing.
        if (TextUtils.isEmpty(MerkurPreferences.getLeafletState())) {
            showDefaultStateSelection();
        }
    }

    private void startLoadingLeaflets() {
        // Clearing first removes the previous state's leaflets from both tabs before the new load,
        // and leaves the tabs empty when there is no key.
        List<Leaflet> emptyLeaflets = new ArrayList<>();
        updateLeaflets(emptyLeaflets);

        String leafletKey = getLeafletKeyFromState();
        // The key is empty only when mState is empty.
        if (TextUtils.isEmpty(leafletKey)) {
            showStatePopup();
        } else {
            loadLeaflets(leafletKey);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The result of the default-state selection is applied here, using the state now saved in
        // preferences.
        if(mStateChangedFlag) {
            mStateChangedFlag = false;
            onStateSelected(MerkurPreferences.getLeafletState());
        }

        mTabHost.getTabWidget().setEnabled(true);

        if (mReloadAfterPause) {
            // Clears the stored lists and the tabs' copies before loading again.
            resetLeafletsInFragments();
            startLoadingLeaflets();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The tabs stay disabled while paused; onResume turns them back on.
        mTabHost.getTabWidget().setEnabled(false);
        mReloadAfterPause = true;
    }

    void onStateSelectionResult() {
        mStateChangedFlag = true;
    }

    void connectivityChanged(Context context) {
        if (mAppUiHelper.isNetworkConnected())  {
            //remove error fragment
            if(context != null) {
                // Assumes the receiving context is a FragmentActivity; the cast throws otherwise.
                final FragmentActivity activity = (FragmentActivity) context;
                Fragment errorFragment = activity.getSupportFragmentManager().findFragmentByTag("network_error");
                if (errorFragment != null) {
                    // commitAllowingStateLoss lets the removal go through even after the activity
                    // has saved its state.
                    activity.getSupportFragmentManager().beginTransaction().remove(errorFragment).commitAllowingStateLoss();
                }
            }
            String leafletKey = getLeafletKeyFromState();
            // Reloads only when a state is known, so a connection change never opens the state
            // selection.
            if(!TextUtils.isEmpty(leafletKey)) {
                startLoadingLeaflets();
            }
        }
    }

    private void resetLeafletsInFragments() {
        mLeaflets.clear();
        mPreviewLeaflets.clear();

        LeafletFullScreenFragment leafletFullScreenFragment = getLeafletFullscreenFragment();
        LeafletPreviewFragment leafletPreviewFragment = getLeafletPreviewFragment();

        if (leafletFullScreenFragment != null) {
            leafletFullScreenFragment.setLeaflets(mLeaflets);
        }

        if (leafletPreviewFragment != null) {
            // The count of zero matches the now empty full-screen list.
            leafletPreviewFragment.setLeaflets(mPreviewLeaflets, 0);
        }
    }

    void loadLeaflets(String leafletKey) {
        try {
            // Shows progress in popup_container while the blocking repository call runs;
            // LeafletFragment_ runs this method on a background executor.
            mAppUiHelper.startLoadingProgressDialog(R.id.popup_container);
            List<Leaflet> leaflets = cmsRepository.loadLeafletsBlocking(CMS_KEY + leafletKey);
            updateLeaflets(leaflets);
        } catch (Exception e) {
            // On failure, the error handler gets a retry listener that calls loadLeaflets again
            // with the same key. The finally block hides the progress on both paths.
            mAppUiHelper.handleWebserviceError(e,
                    (dialog, which) -> loadLeaflets(leafletKey),
                    R.id.popup_container
            );
        } finally {
            mAppUiHelper.stopLoadingProgressDialog();
        }
    }

    void updateLeaflets(List<Leaflet> leaflets) {
        mLeaflets.clear();
        mPreviewLeaflets.clear();

        // An empty list leaves both lists empty but still reaches handleLeaflets, so the tabs are
        // cleared.
        if (!leaflets.isEmpty()) {
            mLeaflets.addAll(leaflets);
            // create preview leaflets
            // first preview leaflet only contains one image
            mPreviewLeaflets.add(new LeafletPreview(null, mLeaflets.get(0)));
            // Steps by two from index 1. Each pair is (i, i+1), and a lone last leaflet gets null
            // as its second part. Six leaflets give [0], (1,2), (3,4), (5,null); five give [0],
            // (1,2), (3,4).
            for (int i = 1; i < mLeaflets.size(); i = i + 2) {
                if (i == mLeaflets.size() - 1) {
                    mPreviewLeaflets.add(new LeafletPreview(mLeaflets.get(i), null));
                } else {
                    mPreviewLeaflets.add(new LeafletPreview(mLeaflets.get(i), mLeaflets.get(i + 1)));
                }
            }
        }

        handleLeaflets();
    }

    void handleLeaflets() {
        //add to fragments
        try {
            LeafletFullScreenFragment leafletFullScreenFragment = getLeafletFullscreenFragment();
            LeafletPreviewFragment leafletPreviewFragment = getLeafletPreviewFragment();

            // A tab's fragment is absent until it has been added to the child fragment manager,
            // and it is skipped then.
            if (leafletFullScreenFragment != null)
                leafletFullScreenFragment.setLeaflets(mLeaflets);

            if (leafletPreviewFragment != null)
                leafletPreviewFragment.setLeaflets(mPreviewLeaflets, mLeaflets.size());

        } catch (Exception e) {
            // Any failure while handing the lists over is only logged.
            Log.e(getClass().getName(), e.getMessage(), e);
        }
    }

    /**
     * Maps four localized state names to fixed key spellings and passes any other non-empty name
     * through unchanged; an empty name gives null.
     */
    private String getLeafletKeyFromState() {
        if (TextUtils.isEmpty(mState)) {
            return null;
        } else if (mState.equals(getString(R.string.lower_austria))) {
            return "Niederoesterreich";
        } else if (mState.equals(getString(R.string.styria))) {
            return "Steiermarkt";
        } else if (mState.equals(getString(R.string.upper_austria))) {
            return "Oberoesterreich";
        } else if (mState.equals(getString(R.string.carinthia))) {
            return "Kaernten";
        } else {
            return mState;
        }
    }

    private LeafletPreviewFragment getLeafletPreviewFragment() {
        return (LeafletPreviewFragment) getChildFragmentManager().findFragmentByTag(TAB_PREVIEW);
    }

    private LeafletFullScreenFragment getLeafletFullscreenFragment() {
        return (LeafletFullScreenFragment) getChildFragmentManager().findFragmentByTag(TAB_FULLSCREEN);
    }

    /**
     * Returns the live list, not a copy; updateLeaflets clears and refills it in place.
     */
    public List<Leaflet> getFullscreenLeaflets() {
        return mLeaflets;
    }

    public List<LeafletPreview> getPreviewLeaflets() {
        return mPreviewLeaflets;
    }

    @Override
    public void onLeafletPageChanged(int newIndex) {
        mCurrentPageIndex = newIndex;
    }

    @Override
    public void onLeafletPageClicked(int newIndex) {
        mCurrentPageIndex = newIndex;
        // Tab 0 is the full-screen tab, the first one added in initTabHost.
        mTabHost.setCurrentTab(0);
    }

    @Override
    public int getCurrentPageIndex() {
        return mCurrentPageIndex;
    }

    @Override
    public ScreenInfo getScreenTrackingInfo() {
        return new ScreenInfoManual();
    }
}
