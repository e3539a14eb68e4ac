/*
 * Lists culture coupons loaded from DataManager in a ListView of card cells and opens the detail
 * screen for the tapped one. mCoupons is the single list that the adapter reads, the click handler
 * indexes and updateCouponList replaces in place, so list positions and coupons stay aligned.
 * Loading runs on resume when RefreshTimer says the data is due, on a retry from the error dialog,
 * and when connectivityChanged finds the network up. updateCouponList does nothing until
 * afterViews has created the adapter. It switches between the list and the empty-state text.
 */
package at.calnoren.merkur.gui.culture_coupons;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.business.DataManager;
import at.calnoren.merkur.business.model.CultureCoupon;
import at.calnoren.merkur.gui.base.BaseFragment;
import at.calnoren.merkur.gui.common.AppUiHelper;
import at.calnoren.merkur.gui.common.RefreshTimer;
import at.calnoren.merkur.gui.databinding.CustomBindingAdapter;
import at.calnoren.merkur.gui.widgets.CardViewAdapter;
import at.calnoren.merkur.util.FragmentUtil;
import at.calnoren.merkur.util.tracking.ScreenInfo;
import at.lordenex.merkurapp.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The valid culture and leisure coupons from the CMS; a tap opens the coupon's detail.
 */
public class CultureCouponsFragment extends BaseFragment {

    ListView mListView;
    TextView mTextNoCoupons;
    AppUiHelper mAppUiHelper;
    DataManager mDataManager;

    /**
     * Final and only ever cleared and refilled, because the adapter's getItems returns this same
     * instance and must keep seeing the current content.
     */
    private final List<CultureCoupon> mCoupons = new ArrayList<>();
    private CultureCouponAdapter mCouponAdapter;
    /**
     * A new timer per fragment instance, so the first onResume loads only if requiresRefresh
     * reports the timer as due.
     */
    private RefreshTimer mRefreshTimer = new RefreshTimer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MerkurApplication_.getInstance().appComponent.inject(this);
    }

    void initTitle() {
        setIcon(R.drawable.ic_nav_coupons);
        setTitle(getString(R.string.culture_nav_title));
    }

    /**
     * The adapter must exist before updateCouponList, which otherwise returns early. A copy is
     * passed because updateCouponList clears mCoupons before adding. Passing mCoupons itself would
     * clear it and then add nothing.
     */
    void afterViews() {
        mCouponAdapter = new CultureCouponAdapter(getActivity());
        mListView.setAdapter(mCouponAdapter);
        // position indexes mCoupons directly, which is valid because the adapter shows that same
        // list in the same order.
        mListView.setOnItemClickListener((parent, view, position, id) ->
                CultureCouponDetailActivity_.intent(getActivity())
                        .mCultureCoupon(mCoupons.get(position))
                        .start());
        // A recreated view shows the coupons already loaded.
        updateCouponList(new ArrayList<>(mCoupons));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mRefreshTimer.requiresRefresh()) {
            loadCultureCoupons();
        }
    }

    void loadCultureCoupons() {
        try {
            // The progress dialog is stopped in the finally block, so it goes away whether the
            // load succeeds or throws.
            mAppUiHelper.startLoadingProgressDialog(R.id.popup_container);
            // The load is called directly on the calling thread and its result is handed to
            // updateCouponList.
            List<CultureCoupon> coupons = mDataManager.loadCultureCoupons();
            // Marked only after a successful load, so a failure is retried on the next resume.
            mRefreshTimer.refresh();
            updateCouponList(coupons);
        } catch (Exception e) {
            // The error handler gets a retry listener that reruns this whole method, including the
            // progress dialog and refresh marking.
            mAppUiHelper.handleWebserviceError(e, (dialog, which) -> loadCultureCoupons(), R.id.popup_container);
        } finally {
            mAppUiHelper.stopLoadingProgressDialog();
        }
    }

    /**
     * Context must be a FragmentActivity; a null context skips the removal of the error dialog.
     */
    void connectivityChanged(Context context) {
        // With no network nothing happens, so a lost connection neither shows nor removes anything
        // here.
        if (mAppUiHelper.isNetworkConnected()) {
            if (context != null) {
                Fragment prev = ((FragmentActivity) context)
                        .getSupportFragmentManager()
                        .findFragmentByTag("network_error");

                // The error dialog tagged "network_error" is removed before reloading.
                // commitAllowingStateLoss lets this run even after the activity's state has been
                // saved.
                if (prev != null) {
                    ((FragmentActivity) context)
                            .getSupportFragmentManager()
                            .beginTransaction()
                            .remove(prev)
                            .commitAllowingStateLoss();
                }
            }

            // Reloads regardless of the refresh timer, because connectivity has just come back.
            loadCultureCoupons();
        }
    }

    void updateCouponList(List<CultureCoupon> coupons) {
        // Before afterViews the adapter is null. Coupons arriving then are dropped and mCoupons
        // keeps its old content.
        if (!FragmentUtil.isSafeFragment(this) || mCouponAdapter == null) {
            return;
        }

        // Replaced in place rather than reassigned, so the adapter's reference stays valid;
        // notifyDataSetChanged then redraws from the new content.
        mCoupons.clear();
        mCoupons.addAll(coupons);
        mCouponAdapter.notifyDataSetChanged();

        // Exactly one of the two views is visible: the empty text for zero coupons, the list
        // otherwise.
        mTextNoCoupons.setVisibility(mCoupons.isEmpty() ? View.VISIBLE : View.GONE);
        mListView.setVisibility(mCoupons.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public ScreenInfo getScreenTrackingInfo() {
        return null;
    }

    private class CultureCouponAdapter extends CardViewAdapter<CultureCoupon> {

        CultureCouponAdapter(Context context) {
            super(context, R.layout.cell_culture_coupon);
        }

        @Override
        public List<CultureCoupon> getItems() {
            // Returns the live field, so the adapter always shows what updateCouponList last
            // stored.
            return mCoupons;
        }

        @Override
        public void bindView(View view, int position) {
            CultureCoupon coupon = getItem(position);

            ImageView image = view.findViewById(R.id.cell_culture_coupon_image);
            TextView title = view.findViewById(R.id.cell_culture_coupon_title);
            TextView subtitle = view.findViewById(R.id.cell_culture_coupon_subtitle);
            TextView priceTag = view.findViewById(R.id.cell_culture_coupon_price_tag);

            // A recycled cell may still be loading the image of its previous coupon.
            ImageLoader.getInstance().cancelDisplayTask(image);
            // Clearing the bitmap keeps a recycled cell from showing the previous coupon's picture
            // while the new small image loads.
            image.setImageBitmap(null);
            CustomBindingAdapter.imageUrl(image, coupon.getImagePathSmall());

            title.setText(coupon.getTitle());
            subtitle.setText(coupon.getSubtitle());
            // Subtitle and price tag get their visibility from their own value; the title is
            // always left as laid out.
            CustomBindingAdapter.objectVisibility(subtitle, coupon.getSubtitle());
            priceTag.setText(coupon.getPriceTagText());
            CustomBindingAdapter.objectVisibility(priceTag, coupon.getPriceTagText());
        }
    }
}
