/*
 * Shows one personal voucher next to the customer's loyalty card barcode. afterInject loads the
 * voucher by mVoucherId. afterViews lays out the voucher image and coins, then shows the first
 * valid card or starts a blocking card sync. loadBinaryBarcodeInfo and updateUi move between the
 * loading, error and card states by toggling visibility. The info menu button and dialog depend on
 * the voucher's feature text, and brightness raised by lightUp is restored in onDestroy.
 */
package at.calnoren.merkur.gui.voucher;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.entities.Voucher;
import at.calnoren.merkur.extensions.StringExtensionsKt;
import at.calnoren.merkur.gui.base.BaseActivity;
import at.calnoren.merkur.gui.base.DisplayUtil;
import at.calnoren.merkur.gui.common.AppDialogs;
import at.calnoren.merkur.legacy.interfaces.entities.REBinaryCardInfo;
import at.calnoren.merkur.legacy.interfaces.entities.RECustomer;
import at.calnoren.merkur.util.BluecodeUtil;
import at.calnoren.merkur.util.tracking.ScreenInfo;
import at.calnoren.merkur.util.tracking.TrackingEvent;
import at.lordenex.merkurapp.R;

import com.bumptech.glide.Glide;

import kotlin.collections.CollectionsKt;

import timber.log.Timber;

/**
 * Activity that shows a personal voucher together with the customer card.
 */
public class VoucherDetailActivity extends BaseActivity {

    private static final String LOG_TAG = "VoucherDetailActivity";

    ImageView mVoucherImage;

    /**
     * Key for every repository lookup and for the resume tracking event; it must be set before
     * afterInject runs.
     */
    String mVoucherId;
    Voucher mVoucher;
    /**
     * The first card info whose isValid() is true, or null; it is fetched again in updateUi after
     * each sync.
     */
    REBinaryCardInfo mBinaryCardInfo;
    RECustomer mCustomer;

    ProgressBar mProgressBar;
    TextView mCoins;
    ImageView mCustomCardImage;
    TextView mCustomCardNumber;
    TextView mCustomMemberNumber;
    RelativeLayout mLoadingLayout;
    TextView mErrorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection follows the parent onCreate, so userRepository is not yet usable while
        // super.onCreate runs.
        MerkurApplication_.getInstance().appComponent.inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // track (analytics) selection of a personal voucher
        mMerkurTracker.onEventGoogleAnalytics(getScreenTrackingInfo(), new TrackingEvent(
                getString(R.string.tracking_action_id_PersoenlicheGutscheine), mVoucherId, getString(R.string.tracking_label_click)));
    }

    void onInfoButtonClicked() {
        // Reads the voucher again, blocking the calling thread, instead of using mVoucher.
        Voucher voucher = userRepository.getVoucherBlocking(mVoucherId);
        if (voucher == null || voucher.getFeatureText() == null || voucher.getFeatureText().isEmpty()) {
            // With no feature text, the menu is rebuilt so onCreateOptionsMenu can hide the info
            // button.
            supportInvalidateOptionsMenu();
        } else {
            // An empty or null headline falls back to the default dialog title.
            String title = voucher.getFeatureHeadline() == null || voucher.getFeatureHeadline().isEmpty()
                    ? getString(R.string.my_voucher_info_dialog_title)
                    : voucher.getFeatureHeadline();
            // Replaces the two-character sequence backslash-n, not a real newline, with a space,
            // e.g. "A\nB" written literally becomes "A B".
            String text = voucher.getFeatureText().replace("\\n", " ");
            AppDialogs.showTextDialog(this, title, text,
                    getString(R.string.dialog_ok), null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem infoItem = menu.findItem(R.id.actionbar_info_button);
        final Voucher voucher = userRepository.getVoucherBlocking(mVoucherId);
        // TextUtils.isEmpty covers both null and "", so the button shows only for a stored voucher
        // that has feature text.
        boolean showInfoButton = voucher != null && !TextUtils.isEmpty(voucher.getFeatureText());
        infoItem.setVisible(showInfoButton);

        return super.onCreateOptionsMenu(menu);
    }

    void onPayMobileButtonClicked() {
        mMerkurTracker.onEvent(this, new TrackingEvent(
                getString(R.string.tracking_action_id_MobilBezahlen),
                getString(R.string.tracking_action_id_MobilBezahlen),
                getString(R.string.tracking_label_click)));

        BluecodeUtil.startBluecodeApp(this, "MERKUR", null);
    }

    @Override
    protected void setupActionbar() {
        super.setupActionbar();

        getActionBarView().setTitle(getString(R.string.my_voucher_nav_title));
        getActionBarView().setIcon(R.drawable.ic_nav_coupons);
    }

    void afterInject() {
        // May leave mVoucher null, in which case afterViews skips the image and coins.
        mVoucher = userRepository.getVoucherBlocking(mVoucherId);
    }

    void afterViews() {
        mBinaryCardInfo = CollectionsKt.firstOrNull(userRepository.getLoyaltyCardBinaryInfos(), (ci) -> ci.isValid());
        mCustomer = userRepository.getCurrentCustomer();
        // Paired with restoreBrightness in onDestroy.
        lightUp();

        if (mVoucher != null) {
            if (mVoucher.getImagePath() != null) {
                Glide.with(this)
                        .load(mVoucher.getImagePath())
                        .into(mVoucherImage);

                // The image height is 0.86 times the display width minus 30dp; e.g. a 1080px
                // display where 30dp is 90px gives 990 * 0.86 = 851px after int truncation.
                int imageWidth = DisplayUtil.getDisplayWidth(this) - DisplayUtil.dpiToPx(this, 30);
                int newHeight = (int) (imageWidth * 0.86);
                mVoucherImage.getLayoutParams().height = newHeight;
                mVoucherImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

            // Zero coins leaves mCoins with its layout text.
            if (mVoucher.getCoins() != 0) {
                mCoins.setText(getString(R.string.my_voucher_coins, mVoucher.getCoins()));
            }
        }

        // A card record without binary data counts as missing and triggers a sync.
        if (mBinaryCardInfo == null || mBinaryCardInfo.getBinaryCard() == null) {
            loadBinaryBarcodeInfo();
        } else {
            showBinaryCardInfo(true);
        }
    }

    private void showBinaryCardInfo(boolean show) {
        mCustomCardImage.setVisibility(show ? View.VISIBLE : View.GONE);
        mCustomCardNumber.setVisibility(show ? View.VISIBLE : View.GONE);

        // Hiding also hides the member number; when showing, it is set below depending on the
        // login state.
        if (!show) {
            mCustomMemberNumber.setVisibility(View.GONE);
        }

        if (show) {
            // show the customer card barcode
            final Bitmap barcodeBitmap = StringExtensionsKt.toBitmap(mBinaryCardInfo.getBinaryCard());
            mCustomCardImage.setImageBitmap(barcodeBitmap);

            boolean joeLoggedIn = userRepository.isJoeLoggedIn();
            // mCustomer must be non-null whenever a Joe user is logged in, because it is
            // dereferenced here.
            boolean showJoeMemberNr = joeLoggedIn
                    && mCustomer.getJoeMemberNr() != null;
            if (showJoeMemberNr) {
                mCustomMemberNumber.setText(getString(R.string.card_joe_member_nr, mCustomer.getJoeMemberNr().toString()));
                mCustomMemberNumber.setVisibility(View.VISIBLE);
            } else {
                mCustomMemberNumber.setVisibility(View.GONE);
            }

            String cardNumberText;
            // A Joe login shows the card's unique id; otherwise the EAN code is shown, e.g. "EAN "
            // followed by the code.
            if (joeLoggedIn) {
                cardNumberText = getString(R.string.card_joe_card_nr, mBinaryCardInfo.getUniqueId());
            } else {
                cardNumberText = "EAN " + mBinaryCardInfo.getCode();
            }
            mCustomCardNumber.setText(cardNumberText);
        }
    }

    void showBarcodeLoadingScreen() {
        mProgressBar.setVisibility(View.VISIBLE);
        mLoadingLayout.setVisibility(View.VISIBLE);

        showBinaryCardInfo(false);
        mErrorText.setVisibility(View.GONE);
    }

    void loadBinaryBarcodeInfo() {
        // The loading screen is shown only when there is no card info at all; a record without
        // binary data keeps the current views until updateUi.
        if (mBinaryCardInfo == null) {
            showBarcodeLoadingScreen();
        }

        try {
            // Runs on the calling thread; success and failure both end in updateUi, which shows
            // either the synced card or the error state.
            userRepository.syncLoyaltyCardBinaryInfoBlocking();
            updateUi();

        } catch (Exception e) {
            Timber.tag(LOG_TAG).e(e, "Could not sync loyalty card binary infos.");
            updateUi();
        }
    }

    void updateUi() {
        mProgressBar.setVisibility(View.GONE);
        // Reads the stored infos again, so a failed sync can still show a card that was stored
        // earlier.
        mBinaryCardInfo = CollectionsKt.firstOrNull(userRepository.getLoyaltyCardBinaryInfos(), ci -> ci.isValid());
        if (mBinaryCardInfo == null || mBinaryCardInfo.getBinaryCard() == null) {
            // there is no card available
            showBinaryCardInfo(false);
            // The loading layout stays visible to hold the error text; onClickError retries from
            // this state.
            mLoadingLayout.setVisibility(View.VISIBLE);
            mErrorText.setVisibility(View.VISIBLE);
        } else {
            mLoadingLayout.setVisibility(View.GONE);
            showBinaryCardInfo(true);
        }
    }

    void onClickError() {
        // A retry repeats the sync; because mBinaryCardInfo is already null here, the loading
        // screen is shown again.
        loadBinaryBarcodeInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the parent teardown, undoing the brightness change made by lightUp.
        restoreBrightness();
    }

    @Override
    public ScreenInfo getScreenTrackingInfo() {
        return new ScreenInfo(getString(R.string.tracking_screen_id_PersoenlicherGutschein));
    }

}
