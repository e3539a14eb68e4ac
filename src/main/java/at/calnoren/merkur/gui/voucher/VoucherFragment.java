/*
 * Lists the customer's vouchers and opens VoucherDetailActivity_ with the unique id of the tapped
 * voucher. mVouchers is the single list shared by the fragment and its adapter; only
 * onVouchersLoadedResult replaces its contents and refreshes the list. syncVouchers reads vouchers
 * through blocking repository calls and is started by onResume when the RefreshTimer is due, or by
 * connectivityChanged when the network is back. The view fields and mAppUiHelper are never
 * assigned in this class, so they must be set before init runs.
 */
package at.calnoren.merkur.gui.voucher;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.business.repositories.IUserRepository;
import at.calnoren.merkur.entities.Voucher;
import at.calnoren.merkur.gui.base.BaseFragment;
import at.calnoren.merkur.gui.common.AppUiHelper;
import at.calnoren.merkur.gui.common.RefreshTimer;
import at.calnoren.merkur.gui.widgets.CardViewAdapter;
import at.calnoren.merkur.util.FragmentUtil;
import at.calnoren.merkur.util.tracking.ScreenInfo;
import at.lordenex.merkurapp.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * The personal vouchers of the logged-in customer. Stored vouchers are shown at once, then the
 * customer is synced and the list is shown again.
 */
public class VoucherFragment extends BaseFragment {

    /**
     * Dereferenced by init and onVouchersLoadedResult without null checks.
     */
    ListView mVoucherListView;
    TextView mTextNoVouchers;
    AppUiHelper mAppUiHelper;

    /**
     * Null until onCreate has run the component injection.
     */
    @Inject
    IUserRepository userRepository;

    /**
     * The adapter's getItems returns this same list, so list positions index it directly.
     */
    private final List<Voucher> mVouchers = new ArrayList<>();
    private VoucherAdapter mVoucherAdapter;
    /**
     * Kept across view recreation; refresh() is called only after a successful customer sync.
     */
    private RefreshTimer mRefreshTimer = new RefreshTimer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate; syncVouchers must not run before this, or userRepository is
        // still null.
        MerkurApplication_.getInstance().appComponent.inject(this);
    }

    void initTitle() {
        setIcon(R.drawable.ic_nav_coupons);
        setTitle(getString(R.string.my_vouchers_nav_title));
    }

    void init() {
        // The adapter must exist before onVouchersLoadedResult runs, which returns early while it
        // is null.
        mVoucherAdapter = new VoucherAdapter(getActivity());
        mVoucherListView.setAdapter(mVoucherAdapter);
        // position matches mVouchers because the adapter shows exactly that list.
        mVoucherListView.setOnItemClickListener((parent, view, position, id) ->
                VoucherDetailActivity_.intent(getActivity())
                        .mVoucherId(mVouchers.get(position).getUniqueId())
                        .start());
        // A recreated view shows the vouchers already loaded.
        onVouchersLoadedResult(new ArrayList<>(mVouchers));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The spinner is shown only on a first load, when nothing is on screen yet; a refresh over
        // shown vouchers runs without it.
        if (mRefreshTimer.requiresRefresh()) {
            syncVouchers(mVouchers.isEmpty());
        }
    }

    /**
     * Context must be a FragmentActivity; a null context skips the removal of the error dialog.
     */
    void connectivityChanged(Context context) {
        // Does nothing while offline; once connected, it removes an error dialog tagged
        // network_error, if one is shown, and syncs without a spinner.
        if (mAppUiHelper.isNetworkConnected()) {
            if (context != null) {
                Fragment prev = ((FragmentActivity) context)
                        .getSupportFragmentManager()
                        .findFragmentByTag("network_error");

                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state, where a plain commit would throw an IllegalStateException.
                if (prev != null) {
                    ((FragmentActivity) context)
                            .getSupportFragmentManager()
                            .beginTransaction()
                            .remove(prev)
                            .commitAllowingStateLoss();
                }
            }

            syncVouchers(false);
        }
    }

    void syncVouchers(boolean showLoadingAnimation) {
        if (showLoadingAnimation) {
            // Every return path reaches the finally block, which stops the spinner whether the
            // sync succeeds or fails.
            mAppUiHelper.startLoadingProgressDialog(R.id.popup_container);
        }

        try {
            // Stored vouchers are shown first, so the list is not empty while the network sync
            // runs.
            onVouchersLoadedResult(userRepository.getVouchersBlocking(true));

            // Without a logged-in customer there is nothing to sync.
            if (userRepository.isHafiLoggedIn()) {
                userRepository.syncCustomer();
                List<Voucher> vouchers = userRepository.getVouchersBlocking(true);
                // The timer is reset only when the sync succeeded; after a failure, or without a
                // login, the next onResume syncs again.
                mRefreshTimer.refresh();
                onVouchersLoadedResult(vouchers);
                // Shown once, so they are no longer new.
                userRepository.setVouchersReadBlocking(vouchers);
            }
        } catch (Exception e) {
            // Any exception, including one from the first stored read, shows the error handling;
            // its retry reruns the sync with the spinner.
            mAppUiHelper.handleWebserviceError(e, (dialog, which) -> syncVouchers(true), R.id.popup_container);
        } finally {
            if (showLoadingAnimation) {
                mAppUiHelper.stopLoadingProgressDialog();
            }
        }
    }

    void onVouchersLoadedResult(List<Voucher> result) {
        // A result that arrives after the fragment lost its view, or before init, is dropped
        // without touching views.
        if (!FragmentUtil.isSafeFragment(this) || mVoucherAdapter == null) {
            return;
        }

        // result must not be mVouchers itself: clear would empty it before addAll copies, which is
        // why init passes a copy.
        mVouchers.clear();
        mVouchers.addAll(result);
        mVoucherAdapter.notifyDataSetChanged();

        // Exactly one of the empty text and the list is visible.
        mTextNoVouchers.setVisibility(mVouchers.isEmpty() ? View.VISIBLE : View.GONE);
        mVoucherListView.setVisibility(mVouchers.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public ScreenInfo getScreenTrackingInfo() {
        return null;
    }

    private class VoucherAdapter extends CardViewAdapter<Voucher> {

        /**
         * German day.month.year format; it is used only in bindView to fill the valid-until text.
         */
        private final SimpleDateFormat mDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);

        VoucherAdapter(Context context) {
            super(context, R.layout.cell_voucher_list);
        }

        @Override
        public List<Voucher> getItems() {
            return mVouchers;
        }

        @Override
        public void bindView(View view, int position) {
            Voucher voucher = getItem(position);

            ImageView image = view.findViewById(R.id.cell_voucher_list_image);
            TextView title = view.findViewById(R.id.cell_voucher_list_title);
            TextView validUntil = view.findViewById(R.id.cell_voucher_list_valid_until);
            TextView newBadge = view.findViewById(R.id.cell_voucher_list_new);

            // A recycled cell may still be loading the image of its previous voucher.
            ImageLoader.getInstance().cancelDisplayTask(image);
            // The bitmap is cleared so a recycled cell shows no old image, either while the new
            // one loads or for a voucher without an image path.
            image.setImageBitmap(null);
            if (voucher.getImagePath() != null) {
                ImageLoader.getInstance().displayImage(voucher.getImagePath(), image);
            }

            title.setText(voucher.getTitle());
            // A voucher without an end date hides the line, so the text from a recycled cell does
            // not linger.
            if (voucher.getValidUntil() != null) {
                validUntil.setText(getString(R.string.voucher_list_valid_until, mDateFormat.format(voucher.getValidUntil())));
                validUntil.setVisibility(View.VISIBLE);
            } else {
                validUntil.setVisibility(View.GONE);
            }
            // The badge follows isNew, which syncVouchers clears after showing the vouchers once.
            newBadge.setVisibility(voucher.isNew() ? View.VISIBLE : View.GONE);
        }
    }
}
