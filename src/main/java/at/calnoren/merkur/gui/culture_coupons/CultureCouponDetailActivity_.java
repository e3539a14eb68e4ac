/*
 * Generated subclass that wires CultureCouponDetailActivity to its layout, injected beans and
 * intent extras, and supplies the intent builder other screens use to open it. onCreate installs
 * its own view-change notifier, then init_ registers this activity, assigns the application,
 * tracker and UI helper, and reads the coupon extra. Only after that does the base onCreate run
 * and the previous notifier come back. Every setContentView overload ends in notifyViewChanged,
 * which leads to onViewChanged. There the views are looked up, the redeem click is hooked, and
 * setupActionbar and afterViews are called in that order.
 */
package at.calnoren.merkur.gui.culture_coupons;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.business.model.CultureCoupon;
import at.calnoren.merkur.gui.common.AppUiHelper_;
import at.calnoren.merkur.gui.common.image.LoadableImageView;
import at.calnoren.merkur.util.tracking.MerkurTracker_;
import at.lordenex.merkurapp.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CultureCouponDetailActivity_ extends CultureCouponDetailActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Key shared by IntentBuilder_.mCultureCoupon, which writes the extra, and injectExtras_,
     * which reads it; both must use the same string.
     */
    public static final String M_CULTURE_COUPON_EXTRA = "mCultureCoupon";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ goes to whichever notifier is current, so this activity's own
        // notifier is swapped in first. The previous one is restored right after so other
        // components are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate, so the base class and the injection in
        // CultureCouponDetailActivity.onCreate have finished before onViewChanged triggers
        // afterViews.
        setContentView(R.layout.activity_culture_coupon_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Used by onViewChanged, which sees this activity only as a HasViews.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mApplication = MerkurApplication_.getInstance();
        mMerkurTracker = MerkurTracker_.getInstance_(this, null);
        mUiHelper = AppUiHelper_.getInstance_(this, null);
        // Reads the coupon extra before super.onCreate, so mCultureCoupon is already set when the
        // base class and later afterViews use it.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CultureCouponDetailActivity_ .IntentBuilder_ intent(Context context) {
        return new CultureCouponDetailActivity_ .IntentBuilder_(context);
    }

    public static CultureCouponDetailActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new CultureCouponDetailActivity_ .IntentBuilder_(fragment);
    }

    public static CultureCouponDetailActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new CultureCouponDetailActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public <T >T getBean(Class<T> beanClass) {
        // Unchecked cast; returns null for a class never passed to putBean. A bean stored under a
        // class is assumed to be of that type.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the layout lacks the id. Only mBtnRedeem is checked; the
        // other fields are used directly by afterViews.
        mImage = ((LoadableImageView) hasViews.internalFindViewById(R.id.activity_culture_coupon_detail_image));
        mTxtTitle = ((TextView) hasViews.internalFindViewById(R.id.activity_culture_coupon_detail_title));
        mTxtSubtitle = ((TextView) hasViews.internalFindViewById(R.id.activity_culture_coupon_detail_subtitle));
        mTxtPriceTag = ((TextView) hasViews.internalFindViewById(R.id.activity_culture_coupon_detail_price_tag));
        mTxtValidUntil = ((TextView) hasViews.internalFindViewById(R.id.activity_culture_coupon_detail_valid_until));
        mTxtInfo = ((TextView) hasViews.internalFindViewById(R.id.activity_culture_coupon_detail_info));
        mContentContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.activity_culture_coupon_detail_content));
        mBtnRedeem = hasViews.internalFindViewById(R.id.activity_culture_coupon_detail_redeem);
        if (mBtnRedeem!= null) {
            mBtnRedeem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Calls through this subclass instance, so an override of onRedeemClicked in
                    // CultureCouponDetailActivity is what runs.
                    CultureCouponDetailActivity_.this.onRedeemClicked();
                }
            }
            );
        }
        // Action bar first, then afterViews, so the coupon's views are filled with the bar already
        // set up.
        setupActionbar();
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // A missing key leaves mCultureCoupon as it was, which is null on first creation.
            // getParcelable requires the coupon to have been stored as a Parcelable.
            if (extras_.containsKey(M_CULTURE_COUPON_EXTRA)) {
                mCultureCoupon = ((CultureCoupon) extras_.getParcelable(M_CULTURE_COUPON_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extra so mCultureCoupon follows the new intent; only the field is updated
        // here.
        injectExtras_();
    }

    @Override
    public void handleCommonError(final Exception ex, final boolean showError) {
        // UiThreadExecutor.runTask posts the base handler to the main thread with no delay, so
        // callers on worker threads can report errors.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CultureCouponDetailActivity_.super.handleCommonError(ex, showError);
            }
        }
        , 0);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CultureCouponDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is the context for the intent, so the fragment has to be
            // attached when the builder is created.
            super(fragment.getActivity(), CultureCouponDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CultureCouponDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment wins over a framework fragment, which wins over the context. This
            // way the result is delivered to the fragment that started the screen.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the screen
                        // is started plainly and requestCode is dropped.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the coupon under M_CULTURE_COUPON_EXTRA as a Parcelable extra, the form
         * injectExtras_ expects.
         */
        public CultureCouponDetailActivity_ .IntentBuilder_ mCultureCoupon(CultureCoupon mCultureCoupon) {
            return super.extra(M_CULTURE_COUPON_EXTRA, mCultureCoupon);
        }

    }

}
