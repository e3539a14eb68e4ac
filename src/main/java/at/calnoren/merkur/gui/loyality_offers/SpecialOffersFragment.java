/*
 * Loads special offers from the CMS repository and shows them in a view pager. onResume reloads
 * only when the refresh timer says a refresh is due. When the network comes back, the network
 * error dialog is removed and the offers are reloaded. Every successful load ends in updateOffers,
 * which replaces the shared mOffers list the pager adapter reads and switches between the pager
 * and the empty text.
 */
package at.calnoren.merkur.gui.loyality_offers;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.business.model.SpecialOffer;
import at.calnoren.merkur.business.repositories.CmsRepository;
import at.calnoren.merkur.gui.base.BaseFragment;
import at.calnoren.merkur.gui.common.AppUiHelper;
import at.calnoren.merkur.gui.common.RefreshTimer;
import at.calnoren.merkur.util.FragmentUtil;
import at.calnoren.merkur.util.tracking.ScreenInfo;
import at.lordenex.merkurapp.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The special prices: one page per special offer, titled with its name, each a grid of the offer's
 * images. With more than one offer the repository puts an "All" offer first.
 */
public class SpecialOffersFragment extends BaseFragment {

    /**
     * Set in onCreate by the application's component, and not before.
     */
    @Inject
    CmsRepository cmsRepository;

    ViewPager mViewPager;
    TextView mTextEmpty;
    AppUiHelper mAppUiHelper;

    /**
     * The list the pager adapter reads; it changes only in updateOffers, and each change is
     * followed by notifyDataSetChanged.
     */
    private final List<SpecialOffer> mOffers = new ArrayList<>();
    private SpecialOffersPagerAdapter mPagerAdapter;
    /**
     * Tracks when the offers were last loaded; loadOffers marks it after each successful load.
     */
    private RefreshTimer mRefreshTimer = new RefreshTimer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MerkurApplication_.getInstance().appComponent.inject(this);
    }

    void initTitle() {
        setIcon(R.drawable.ic_nav_spezialpreis);
        setTitle(getString(R.string.top_article_tab_title));
    }

    void afterViews() {
        // The pages are fragments of this fragment, so they go with it when the tab changes.
        mPagerAdapter = new SpecialOffersPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // A recreated view shows the offers already loaded.
        updateOffers(new ArrayList<>(mOffers));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mRefreshTimer.requiresRefresh()) {
            loadOffers();
        }
    }

    void loadOffers() {
        try {
            // The progress dialog is stopped in the finally block, on success and on failure
            // alike.
            mAppUiHelper.startLoadingProgressDialog(R.id.popup_container);
            List<SpecialOffer> offers = cmsRepository.getLoyaltyOffersBlocking();
            // Marked only after a successful load, so a failure is retried on the next resume.
            mRefreshTimer.refresh();
            updateOffers(offers);
        } catch (Exception e) {
            // The error dialog's retry calls loadOffers again, with the same progress dialog and
            // error handling.
            mAppUiHelper.handleWebserviceError(e, (dialog, which) -> loadOffers(), R.id.popup_container);
        } finally {
            mAppUiHelper.stopLoadingProgressDialog();
        }
    }

    /**
     * Context must be a FragmentActivity; a null context skips the removal of the error dialog.
     */
    void connectivityChanged(Context context) {
        // Does nothing while the network is down.
        if (mAppUiHelper.isNetworkConnected()) {
            if (context != null) {
                Fragment prev = ((FragmentActivity) context)
                        .getSupportFragmentManager()
                        .findFragmentByTag("network_error");

                // The removal uses commitAllowingStateLoss, so it does not throw if the activity
                // has already saved its state.
                if (prev != null) {
                    ((FragmentActivity) context)
                            .getSupportFragmentManager()
                            .beginTransaction()
                            .remove(prev)
                            .commitAllowingStateLoss();
                }
            }

            loadOffers();
        }
    }

    /**
     * Clears mOffers before copying in, so passing mOffers itself would leave it empty; afterViews
     * passes a copy for this reason.
     */
    void updateOffers(List<SpecialOffer> offers) {
        // Offers that arrive while the fragment is not safe, or before afterViews has built the
        // adapter, are not kept.
        if (!FragmentUtil.isSafeFragment(this) || mPagerAdapter == null) {
            return;
        }

        mOffers.clear();
        mOffers.addAll(offers);
        mPagerAdapter.notifyDataSetChanged();

        // With zero offers only the empty text shows; with one or more, only the pager shows.
        mTextEmpty.setVisibility(mOffers.isEmpty() ? View.VISIBLE : View.GONE);
        mViewPager.setVisibility(mOffers.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public ScreenInfo getScreenTrackingInfo() {
        return null;
    }

    private class SpecialOffersPagerAdapter extends FragmentStatePagerAdapter {

        SpecialOffersPagerAdapter(FragmentManager fragmentManager) {
            // Only the visible page is resumed; the other pages stay at most started.
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Each page is a new image fragment built for the offer at that position.
            return LoyalityOfferImageFragment_.builder()
                    .mOffer(mOffers.get(position))
                    .build();
        }

        @Override
        public int getCount() {
            return mOffers.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mOffers.get(position).getName();
        }

        /**
         * Pages are rebuilt whenever the offers are reloaded.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged drop every existing page, so
            // getItem builds them again from the new mOffers.
            return POSITION_NONE;
        }
    }
}
