/*
 * Shows one culture coupon handed in as mCultureCoupon: its image, title texts, validity line,
 * info HTML, one inflated cell per content block, and a redeem button only when the coupon is
 * redeemable. The coupon and all view fields are filled by the generated subclass, which then
 * calls setupActionbar and afterViews. afterViews therefore must not run before those fields
 * exist. Plain texts go through setText and CMS markup through setHtml. Both leave the view's
 * visibility to CustomBindingAdapter.objectVisibility, judged on the same value. Tapping redeem
 * passes the same coupon on to the redeem screen.
 */
package at.calnoren.merkur.gui.culture_coupons;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.business.model.CultureCoupon;
import at.calnoren.merkur.business.model.CultureCouponContent;
import at.calnoren.merkur.extensions.StringExtensionsKt;
import at.calnoren.merkur.gui.base.BaseActivity;
import at.calnoren.merkur.gui.common.image.LoadableImageView;
import at.calnoren.merkur.gui.databinding.CustomBindingAdapter;
import at.calnoren.merkur.gui.widgets.TextViewHtmlHelper;
import at.calnoren.merkur.util.tracking.ScreenInfo;
import at.lordenex.merkurapp.R;

import java.util.Locale;

import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * One culture coupon: image, texts, its content blocks and, for a redeemable coupon, the way to
 * redeem it.
 */
public class CultureCouponDetailActivity extends BaseActivity {

    /**
     * Filled from the intent extra by the generated subclass before super.onCreate runs;
     * afterViews reads it without a null check, so the extra is expected to be present.
     */
    CultureCoupon mCultureCoupon;

    LoadableImageView mImage;
    TextView mTxtTitle;
    TextView mTxtSubtitle;
    TextView mTxtPriceTag;
    TextView mTxtValidUntil;
    TextView mTxtInfo;
    LinearLayout mContentContainer;
    View mBtnRedeem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the generated subclass calls setContentView, so whatever the component
        // injects is in place by the time afterViews is reached.
        MerkurApplication_.getInstance().appComponent.inject(this);
    }

    @Override
    protected void setupActionbar() {
        super.setupActionbar();

        getActionBarView().setTitle(getString(R.string.culture_nav_title));
        getActionBarView().setIcon(R.drawable.ic_nav_coupons);
    }

    void afterViews() {
        if (mCultureCoupon.getImagePath() != null) {
            mImage.setImageWithUrl(mCultureCoupon.getImagePath(), true);
        }

        setText(mTxtTitle, mCultureCoupon.getTitle());
        setText(mTxtSubtitle, mCultureCoupon.getSubtitle());
        setText(mTxtPriceTag, mCultureCoupon.getPriceTagText());
        // The validity line is only built when a date exists; otherwise null goes to setText, and
        // its visibility follows from that null.
        setText(mTxtValidUntil, mCultureCoupon.getValidUntil() != null
                ? getString(R.string.culture_coupon_valid_until, formatValidUntil(mCultureCoupon.getValidUntil()))
                : null);
        setHtml(mTxtInfo, mCultureCoupon.getInfoText());

        LayoutInflater inflater = LayoutInflater.from(this);
        // Each content block gets its own cell. Cells are inflated against the container for
        // layout params but with attachToRoot false, then added explicitly in list order.
        for (CultureCouponContent content : mCultureCoupon.getContent()) {
            View cell = inflater.inflate(R.layout.cell_culture_coupon_content, mContentContainer, false);
            setText((TextView) cell.findViewById(R.id.cell_culture_coupon_content_headline), content.getHeadline());
            setHtml((TextView) cell.findViewById(R.id.cell_culture_coupon_content_body), content.getBodyText());
            mContentContainer.addView(cell);
        }

        // GONE rather than INVISIBLE, so a non-redeemable coupon leaves no empty space where the
        // button would be.
        mBtnRedeem.setVisibility(mCultureCoupon.getRedeemable() ? View.VISIBLE : View.GONE);
    }

    void onRedeemClicked() {
        RedeemCultureCouponActivity_.intent(this)
                .mCultureCoupon(mCultureCoupon)
                .start();
    }

    /**
     * A plain date ("dd.MM.yyyy") is shown as it is; a date with time is shown as its day.
     */
    private String formatValidUntil(String validUntil) {
        // A successful toLocalDate means the value is already a plain date and is returned
        // untouched. Only when that fails is it parsed as a date-time with offset and reduced to
        // its day with a German-locale pattern. A value that parses as neither is shown exactly as
        // received.
        if (StringExtensionsKt.toLocalDate(validUntil) == null) {
            OffsetDateTime dateTime = StringExtensionsKt.toOffsetDateTime(validUntil);
            if (dateTime != null) {
                return dateTime.format(DateTimeFormatter.ofPattern("dd.MM.yyyy", Locale.GERMAN));
            }
        }
        return validUntil;
    }

    /**
     * Visibility is decided from the same string that was set, so a view's text and its visibility
     * cannot disagree.
     */
    private void setText(TextView textView, String text) {
        textView.setText(text);
        CustomBindingAdapter.objectVisibility(textView, text);
    }

    /**
     * Links in the CMS text stay clickable but are not underlined.
     */
    private void setHtml(TextView textView, String html) {
        CustomBindingAdapter.fromHtml(textView, html);
        CustomBindingAdapter.objectVisibility(textView, html);
        // LinkMovementMethod makes the link spans produced by fromHtml react to taps. The
        // underline stripping runs last, on the text that is already set.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        TextViewHtmlHelper.stripUnderlinesFromUrls(textView);
    }

    @Override
    public ScreenInfo getScreenTrackingInfo() {
        return null;
    }
}
