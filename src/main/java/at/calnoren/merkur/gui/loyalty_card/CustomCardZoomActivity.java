package at.calnoren.merkur.gui.loyalty_card;

import android.widget.ImageView;
import android.widget.TextView;

import at.calnoren.merkur.extensions.StringExtensionsKt;
import at.calnoren.merkur.gui.base.BaseActivity;
import at.calnoren.merkur.legacy.interfaces.entities.REBinaryCardInfo;
import at.calnoren.merkur.util.tracking.ScreenInfo;
import at.lordenex.merkurapp.R;

import kotlin.collections.CollectionsKt;

/**
 * The barcode of the customer card over the full screen, at full brightness, for the scanner at
 * the till.
 */
public class CustomCardZoomActivity extends BaseActivity {

    /**
     * These fields are bound by the generated subclass in onViewChanged, so they must stay
     * non-private.
     */
    ImageView mImgBarcode;
    TextView mTxtBarcodeNr;

    @Override
    protected void setupActionbar() {
        super.setupActionbar();

        getActionBarView().setTitle(getString(R.string.card_title));
        getActionBarView().setIcon(R.drawable.ic_nav_card);
    }

    void afterViews() {
        // The card screen opens this only once a valid card with a barcode is stored.
        REBinaryCardInfo binaryCardInfo = CollectionsKt.firstOrNull(userRepository.getLoyaltyCardBinaryInfos(),
                REBinaryCardInfo::isValid);
        // With no valid card or no binary data, the barcode views keep their layout content. The
        // screen is still brightened.
        if (binaryCardInfo != null && binaryCardInfo.getBinaryCard() != null) {
            mImgBarcode.setImageBitmap(StringExtensionsKt.toBitmap(binaryCardInfo.getBinaryCard()));
            mTxtBarcodeNr.setText(binaryCardInfo.getCode());
        }

        // This is paired with restoreBrightness in onDestroy. Removing either one leaves the
        // brightness changed after the screen closes.
        lightUp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        restoreBrightness();
    }

    @Override
    public ScreenInfo getScreenTrackingInfo() {
        return null;
    }
}
