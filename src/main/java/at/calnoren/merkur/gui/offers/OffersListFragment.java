/*
 * Lists offers from the CMS repository, sorted by end date, showing only those inside their
 * validity window, and shows an offer's legal text in a dialog on tap. onCreate injects the
 * repository through the application component. onResume reloads when the refresh timer asks for
 * it. loadOffers fetches with a progress dialog, sorts, marks the timer and replaces the shared
 * list that the adapter draws from. connectivityChanged removes any network-error fragment and
 * reloads once the network is back.
 */
package at.calnoren.merkur.gui.offers;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.legacy.widget.Space;

import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.business.model.Offer;
import at.calnoren.merkur.business.repositories.CmsRepository;
import at.calnoren.merkur.gui.base.BaseFragment;
import at.calnoren.merkur.gui.common.AppDialogs;
import at.calnoren.merkur.gui.common.AppUiHelper;
import at.calnoren.merkur.gui.common.RefreshTimer;
import at.calnoren.merkur.util.FragmentUtil;
import at.calnoren.merkur.util.tracking.ScreenInfo;
import at.lordenex.merkurapp.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class OffersListFragment extends BaseFragment {
    /**
     * Backing list shared by the adapter and the click listener. It is replaced wholesale in
     * updateOffersList, and row positions index into it directly.
     */
    private final List<Offer> mOffers = new ArrayList<>();
    @Inject CmsRepository cmsRepository;
    ListView mListView;
    AppUiHelper mAppUiHelper;
    private OffersAdaper mOffersAdaper;
    private RefreshTimer mRefreshTimer = new RefreshTimer();
    private ImageLoader mImageLoader;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // cmsRepository is null until this injection runs.
        MerkurApplication_.getInstance().appComponent.inject(this);
    }

    void initTitle() {
        mImageLoader = ImageLoader.getInstance();
        setIcon(R.drawable.ic_nav_offers);
        setTitle(getString(R.string.offer_tab_title));
    }

    public void afterViews() {
        mOffersAdaper = new OffersAdaper();
        mListView.setAdapter(mOffersAdaper);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // Hidden offers still occupy a row as a Space, so list positions stay aligned with
            // mOffers.
            Offer o = mOffers.get(position);
            AppDialogs.showTextDialog(
                    getActivity(),
                    getString(R.string.offer_legal_popup_title),
                    o.getInformation(),
                    getString(R.string.common_button_ok),
                    null);
        });
    }

    @Override public void onResume() {
        super.onResume();
        // Reloads only when the timer requires it, so returning to the screen does not always
        // refetch.
        if(mRefreshTimer.requiresRefresh()) {
            loadOffers();
        }
    }

    void loadOffers() {
        try {
            mAppUiHelper.startLoadingProgressDialog(R.id.popup_container);
            // Blocks the calling thread until the repository returns.
            List<Offer> offers = cmsRepository.loadOffersBlocking();
            // sort offers by end date
            Collections.sort(offers, (a, b) -> {
                Date dateA = a.getEndDate();
                Date dateB = b.getEndDate();
                // Earlier end first: end day 1 sorts before end day 5. An offer with a null end
                // date compares equal to every other offer, so the stable sort leaves it where it
                // falls.
                return (dateA != null && dateB != null) ? dateA.compareTo(dateB) : 0;
            });
            // The timer is marked only after a successful fetch and sort.
            mRefreshTimer.refresh();
            updateOffersList(offers);
        } catch (Exception e) {
            // The retry action passed to the error handler calls loadOffers again.
            mAppUiHelper.handleWebserviceError(e, (dialog, which) -> loadOffers(), R.id.popup_container);
        } finally {
            // The dialog is stopped on both success and failure.
            mAppUiHelper.stopLoadingProgressDialog();
        }
    }

    void connectivityChanged(Context context) {
        if (mAppUiHelper.isNetworkConnected()) {
            // With a null context the fragment cleanup is skipped, but offers are still reloaded.
            if (context != null) {
                // Check for a "network error" fragment and remove it if it exists.
                Fragment prev = ((FragmentActivity) context)
                        .getSupportFragmentManager()
                        .findFragmentByTag("network_error");

                if(prev != null) {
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

    void updateOffersList(List<Offer> offers) {
        // When FragmentUtil.isSafeFragment returns false, the list keeps its old contents.
        if(FragmentUtil.isSafeFragment(this)) {
            mOffers.clear();
            mOffers.addAll(offers);
            mOffersAdaper.notifyDataSetChanged();
        }
    }

    @Override public ScreenInfo getScreenTrackingInfo() {
        return new ScreenInfo(getString(R.string.tracking_screen_id_Aktionen));
    }

    private class OffersAdaper extends BaseAdapter {
        @Override public int getCount() {
            return mOffers.size();
        }

        @Override public Offer getItem(int position) {
            // An out-of-range position returns null, which getView renders as an empty Space.
            return position >= 0 && position < mOffers.size() ? mOffers.get(position) : null;
        }

        @Override public long getItemId(int position) {
            return 0;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            final Offer offer = getItem(position);
            if(offer == null) {
                return new Space(requireActivity());
            } else {
                Date date = new Date();
                // Start and end are both exclusive; a null start or end date leaves that side open.
                if ((offer.getStartDate() == null || date.after(offer.getStartDate()))
                        && (offer.getEndDate() == null || date.before(offer.getEndDate()))) {
                    ViewHolder viewHolder;
                    // Space rows carry no ViewHolder tag, so they cannot be reused as offer cells,
                    // and a fresh cell is inflated instead.
                    if (convertView == null || convertView instanceof Space) {
                        convertView = LayoutInflater.from(getActivity()).inflate(
                                R.layout.cell_offer, parent, false);
                        viewHolder = new ViewHolder();
                        viewHolder.image = convertView.findViewById(R.id.cell_offer_image);
                        convertView.setTag(viewHolder);
                    } else {
                        viewHolder = (ViewHolder) convertView.getTag();
                    }

                    // The image loader fills the recycled ImageView for this offer's image URI.
                    mImageLoader.displayImage(offer.getImageUri(), viewHolder.image);
                    return convertView;
                } else { //hide offers outside their validity period
                    // Offers outside their window get a Space row instead of being removed from
                    // the list.
                    return new Space(requireActivity());
                }
            }
        }

        class ViewHolder {
            ImageView image;
        }
    }
}
