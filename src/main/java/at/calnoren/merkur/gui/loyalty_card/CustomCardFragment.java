/*
 * Shows the signed-in customer's loyalty card: the card image with name and shortened customer
 * number, the barcode bitmap with its number, and for Joe accounts a fixed Joe card image and
 * member number. onResume gates everything on login state. If a login step is pending it hides the
 * root layout and shows a Joe login, Joe link or regular login dialog; otherwise it reads the
 * customer and cached card infos, renders them through updateGui, and reloads the card infos when
 * none is cached or the refresh timer asks for it. updateGui refreshes the cached isJoeLoggedIn
 * flag, which the menu, card image, barcode text and zoom action all read.
 */
package at.calnoren.merkur.gui.loyalty_card;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import at.calnoren.merkur.application.MerkurApplication;
import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.application.MerkurPreferences;
import at.calnoren.merkur.business.ClientConfigKey;
import at.calnoren.merkur.business.repositories.IReweAppRepository;
import at.calnoren.merkur.business.repositories.IUserRepository;
import at.calnoren.merkur.extensions.StringExtensionsKt;
import at.calnoren.merkur.gui.base.BaseActivity;
import at.calnoren.merkur.gui.base.BaseFragment;
import at.calnoren.merkur.gui.base.DisplayUtil;
import at.calnoren.merkur.gui.common.AppDialogs;
import at.calnoren.merkur.gui.common.AppUiHelper;
import at.calnoren.merkur.gui.common.RefreshTimer;
import at.calnoren.merkur.gui.common.image.LoadableImageView;
import at.calnoren.merkur.gui.voucher.VoucherActivity_;
import at.calnoren.merkur.legacy.interfaces.entities.REBinaryCardInfo;
import at.calnoren.merkur.legacy.interfaces.entities.REConfig;
import at.calnoren.merkur.legacy.interfaces.entities.RECustomer;
import at.calnoren.merkur.util.BluecodeUtil;
import at.calnoren.merkur.util.FragmentUtil;
import at.calnoren.merkur.util.tracking.ScreenInfo;
import at.calnoren.merkur.util.tracking.TrackingEvent;
import at.lordenex.merkurapp.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import kotlin.collections.CollectionsKt;

import timber.log.Timber;

public class CustomCardFragment
        extends BaseFragment {

    private static final String LOG_TAG = "CustomCardFragment";

    @Inject
    IUserRepository userRepository;
    @Inject
    IReweAppRepository appRepository;

    LinearLayout mRootLayout;

    LinearLayout mLayoutCardData;

    TextView txtFirstName;

    TextView txtLastName;

    TextView txtCardNumber;

    LoadableImageView imgCardImage;

    ImageView imgBarcode;

    TextView txtBarcodeNr;

    TextView txtMemberNr;

    MenuItem zoomInButton;

    AppUiHelper mUiHelper;

    /**
     * refresh is only called after a successful load, so a failed load is tried again on the next
     * resume.
     */
    private RefreshTimer mRefreshTimer = new RefreshTimer();
    /**
     * Set only in updateGui; the menu, card image, barcode text and zoom click read this copy
     * instead of asking the repository.
     */
    private boolean isJoeLoggedIn = false;

    /**
     * Bitmap and number are only overwritten when card info is present; their null state decides
     * whether the barcode views show and whether zoom opens.
     */
    private Bitmap mBarcodeBitmap;
    private String mBarcodeNumberString;
    private RECustomer mCustomer;
    private REBinaryCardInfo mBinaryCardInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MerkurApplication_.getInstance().appComponent.inject(this);
    }

    void initTitle() {
        setIcon(R.drawable.ic_nav_card);
        setTitle(getString(R.string.card_title));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Passed only when hosted by CustomCardActivity, so that dismissing a login dialog closes
        // that screen; any other host gets null and stays open.
        final DialogInterface.OnClickListener closeActivityOnClickListener = (dialog, which) -> {
            final Activity currentActivity = getActivity();
            if (currentActivity != null) {
                currentActivity.finish();
            }
        };

        // Checked in order Joe login, Joe link, then regular login; each hides the root layout and
        // stops there, and the card is shown only when none of them applies.
        if (userRepository.isJoeLoginRequired()) {
            mRootLayout.setVisibility(View.GONE);
            mUiHelper.showJoeLoginDialog(this,
                    (getActivity() instanceof CustomCardActivity) ? closeActivityOnClickListener : null,
                    BaseActivity.REQUEST_CODE_JOE_LOGIN, R.id.fragment_custom_card_popup_container);
            return;
        }

        if (userRepository.isJoeLinkRequired()) {
            mRootLayout.setVisibility(View.GONE);
            mUiHelper.showJoeLinkRequiredDialog(this,
                    (getActivity() instanceof CustomCardActivity) ? closeActivityOnClickListener : null,
                    BaseActivity.REQUEST_CODE_JOE_LOGIN, R.id.fragment_custom_card_popup_container);
            return;
        }

        if (!userRepository.isHafiLoggedIn()) {
            mRootLayout.setVisibility(View.GONE);
            mUiHelper.showLoginDialog(this,
                    (getActivity() instanceof CustomCardActivity) ? closeActivityOnClickListener : null,
                    BaseActivity.REQUEST_CODE_LOGIN);
        } else {
            mRootLayout.setVisibility(View.VISIBLE);
            mCustomer = userRepository.getCurrentCustomer();
            // First cached card info that passes isValid, or null when the list is empty or none
            // is valid.
            mBinaryCardInfo = CollectionsKt.firstOrNull(userRepository.getLoyaltyCardBinaryInfos(),
                    REBinaryCardInfo::isValid);

            // Runs before the reload so isJoeLoggedIn is current when loadBinaryBarcodeInfo
            // chooses its card info.
            updateGui();
            if (mBinaryCardInfo == null || mRefreshTimer.requiresRefresh()) {
                loadBinaryBarcodeInfo();
            }

            lightUp();

            // The flag is stored before the dialog opens, so the shake question is asked only
            // once, even if the dialog is dismissed without a choice.
            if (!MerkurPreferences.getAskedForShake()) {
                MerkurPreferences.setAskedForShake(true);
                AppDialogs.showTextDialog(getActivity(),
                        getString(R.string.card_alert_shake_title),
                        getString(R.string.card_alert_shake_message),
                        getString(R.string.card_alert_shake_activate),
                        (dialog, which) -> MerkurPreferences.setUseShakeEffect(true),
                        getString(R.string.card_alert_shake_no),
                        (dialog, which) -> MerkurPreferences.setUseShakeEffect(false));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Restore the previous screen brightness
        restoreBrightness();

        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // updateGui invalidates the menu after refreshing isJoeLoggedIn, so this runs again with
        // the current value.
        zoomInButton.setVisible(!isJoeLoggedIn);
    }

    void loadBinaryBarcodeInfo() {
        // The spinner only starts when nothing is shown yet; a refresh over existing card info
        // runs without it.
        if (mBinaryCardInfo == null) {
            mUiHelper.startLoadingProgressDialog(R.id.fragment_custom_card_popup_container);
        }

        try {
            final List<REBinaryCardInfo> binaryCardInfos = userRepository.syncLoyaltyCardBinaryInfoBlocking();
            // Joe accounts take the first card info whatever its validity; others take the first
            // valid one.
            if (isJoeLoggedIn) {
                mBinaryCardInfo = CollectionsKt.firstOrNull(binaryCardInfos);
            } else {
                mBinaryCardInfo = CollectionsKt.firstOrNull(binaryCardInfos,
                        REBinaryCardInfo::isValid);
            }
            mRefreshTimer.refresh();
        } catch (Exception e) {
            Timber.tag(LOG_TAG).e(e, "Could not load binary card infos.");

            // The retry dialog, which re-runs this method, appears only when a customer exists but
            // no card info is available; a failed refresh over cached data is only logged.
            if (mCustomer != null && mBinaryCardInfo == null) {
                mUiHelper.handleWebserviceError(e, ((dialog, which) -> loadBinaryBarcodeInfo()),
                        R.id.fragment_custom_card_popup_container);
            }
        } finally {
            // Runs on success and failure alike; the progress dialog is stopped even when none was
            // started.
            updateGui();
            mUiHelper.stopLoadingProgressDialog();
        }
    }

    protected void updateGui() {
        // When FragmentUtil.isSafeFragment rejects this fragment, requireActivity and the view
        // updates below are skipped.
        if (!FragmentUtil.isSafeFragment(this)) {
            return;
        }

        isJoeLoggedIn = userRepository.isJoeLoggedIn();
        requireActivity().invalidateOptionsMenu();
        showCardImage(mCustomer != null);
        updateBinaryCardInfo();
    }

    private void showCardImage(boolean isCustomerCard) {
        if (!FragmentUtil.isSafeFragment(this)) {
            return;
        }

        final MerkurApplication application = MerkurApplication_.getInstance();

        // Without a customer only the image and names are hidden; the card number view is left
        // unchanged.
        final int show = isCustomerCard ? View.VISIBLE : View.GONE;
        imgCardImage.setVisibility(show);
        txtFirstName.setVisibility(show);
        txtLastName.setVisibility(show);

        if (!isCustomerCard) {
            return;
        }

        imgCardImage.setScaleType(ImageView.ScaleType.FIT_XY);

        final ViewGroup.LayoutParams params = imgCardImage.getLayoutParams();
        // Height is 60 % of the display width; a 1080-pixel-wide display gives a 648-pixel-high
        // card.
        params.height = (int) (DisplayUtil.getDisplayWidth(application) * 0.6);
        imgCardImage.setLayoutParams(params);

        // Joe cards show a fixed drawable and return early, so name and number texts and their
        // placement are not touched.
        if (isJoeLoggedIn) {
            imgCardImage.getImage().setImageDrawable(
                    ContextCompat.getDrawable(requireContext(), R.drawable.img_joe_card));
            imgCardImage.getImage().setVisibility(View.VISIBLE);
            return;
        }

        final REConfig config = appRepository.getConfigFromDatabase(ClientConfigKey.LOYALTY_CARD_IMAGE);
        final String kundeCardUrl = config != null ? config.getConfigValue() : null;

        // The inactive card drawable is used when no LOYALTY_CARD_IMAGE config exists or its value
        // is null.
        if (kundeCardUrl != null) {
            imgCardImage.setImageWithUrl(kundeCardUrl, false);
        } else {
            imgCardImage.getImage()
                    .setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.card_inactive));
            imgCardImage.getImage().setVisibility(View.VISIBLE);
        }

        // replace Name and CardNumber if it's not a Joe Card
        // place name in topleft corner of the card image ...
        RelativeLayout.LayoutParams cardDataLayoutParams =
                (RelativeLayout.LayoutParams) mLayoutCardData.getLayoutParams();
        cardDataLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        cardDataLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        txtFirstName.setGravity(Gravity.START);
        txtLastName.setGravity(Gravity.START);
        txtCardNumber.setGravity(Gravity.START);
        mLayoutCardData.setLayoutParams(cardDataLayoutParams);

        final String firstName = mCustomer != null && mCustomer.getFirstName() != null
                ? mCustomer.getFirstName()
                : "";
        final String lastName = mCustomer != null && mCustomer.getLastName() != null
                ? mCustomer.getLastName()
                : "";

        txtFirstName.setText(firstName);
        txtLastName.setText(lastName);
        txtCardNumber.setText(getFormattedNumber());
    }

    private void updateBinaryCardInfo() {
        if (!FragmentUtil.isSafeFragment(this)) {
            return;
        }

        // With no card info the barcode fields keep their previous values, so an earlier barcode
        // stays visible.
        if (mBinaryCardInfo != null) {
            if (mBinaryCardInfo.getBinaryCard() != null) {
                mBarcodeBitmap = StringExtensionsKt.toBitmap(mBinaryCardInfo.getBinaryCard());
                final String barcodeType = mBinaryCardInfo.getBarcodeType();
                // Only DATABAR barcodes are fitted centred; other types keep the scale type set by
                // the layout.
                if (barcodeType != null && barcodeType.equalsIgnoreCase("DATABAR")) {
                    imgBarcode.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                imgBarcode.setImageBitmap(mBarcodeBitmap);
            }

            // Joe accounts show the unique id formatted into card_joe_card_nr; others show the raw
            // code, and a null code hides the number view.
            mBarcodeNumberString = isJoeLoggedIn
                    ? getString(R.string.card_joe_card_nr, mBinaryCardInfo.getUniqueId())
                    : mBinaryCardInfo.getCode();

            txtBarcodeNr.setText(mBarcodeNumberString);
        }

        // The member number is shown only for a Joe account whose customer carries one.
        final boolean hasJoeCardNumber =
                isJoeLoggedIn && mCustomer != null && mCustomer.getJoeMemberNr() != null;

        if (hasJoeCardNumber) {
            txtMemberNr.setText(getString(R.string.card_joe_member_nr, mCustomer.getJoeMemberNr().toString()));
        }

        imgBarcode.setVisibility(mBarcodeBitmap != null ? View.VISIBLE : View.GONE);
        txtBarcodeNr.setVisibility(mBarcodeNumberString != null ? View.VISIBLE : View.GONE);
        txtMemberNr.setVisibility(hasJoeCardNumber ? View.VISIBLE : View.GONE);
    }

    private String getFormattedNumber() {
        // An empty string clears the card number text when there is no customer or customer
        // number.
        if (mCustomer == null || mCustomer.getKudaCustomerNr() == null) {
            return "";
        }

        String customerNumber = mCustomer.getKudaCustomerNr();

        // strip the 4-digit prefix and leading zeros from full-length card numbers
        if (customerNumber != null &&
                customerNumber.startsWith("9908") &&
                customerNumber.length() == 20) {

            // For example, 99080000000000123456 becomes 123456; if every character after the
            // prefix is zero, the pattern finds no non-zero character, the match fails and the
            // full number is returned.
            String regex = ".{4}0*([^0].*)";
            Matcher matcher = Pattern.compile(regex).matcher(mCustomer.getKudaCustomerNr());
            if (matcher.matches()) {
                customerNumber = matcher.group(1);
            }
        }

        return customerNumber;
    }

    void onZoomInClick() {
        // Zoom is ignored for Joe accounts, matching the zoom button that onCreateOptionsMenu
        // hides.
        if (!isJoeLoggedIn) {
            openZoomActivity();
        }
    }

    private void openZoomActivity() {
        // Opens only after both a barcode bitmap and its number have been set by
        // updateBinaryCardInfo.
        if (mBarcodeNumberString != null && mBarcodeBitmap != null) {
            CustomCardZoomActivity_.intent(this).start();
        }
    }

    void onClickVouchers() {
        VoucherActivity_.intent(this).start();
    }

    void onClickPayMobile() {
        // The same tracking string is passed as the first two event values, and then the current
        // customer is handed to BluecodeUtil.startBluecodeApp.
        mMerkurTracker.onEvent(this,
                new TrackingEvent(
                        getString(R.string.tracking_action_id_MobilBezahlen),
                        getString(R.string.tracking_action_id_MobilBezahlen),
                        getString(R.string.tracking_label_click)));
        BluecodeUtil.startBluecodeApp(
                getActivity(),
                "MERKUR",
                mCustomer);
    }

    @Override
    public ScreenInfo getScreenTrackingInfo() {
        return new ScreenInfo(getString(R.string.tracking_screen_id_Kundenkarte));
    }
}
