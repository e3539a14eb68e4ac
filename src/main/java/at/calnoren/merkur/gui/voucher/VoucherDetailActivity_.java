/*
 * Adds the generated wiring around VoucherDetailActivity. onCreate makes its own notifier current
 * while init_ fills the beans and the voucher id, lets the base onCreate run, then calls
 * afterInject and setContentView. Each setContentView overload calls back onViewChanged, which
 * looks up the views, attaches the click handlers and calls setupActionbar and afterViews.
 * handleCommonError, showBarcodeLoadingScreen and updateUi are re-posted to the UI thread, and
 * loadBinaryBarcodeInfo runs on the background executor. IntentBuilder_ builds the launch intent
 * with the voucher id extra.
 */
package at.calnoren.merkur.gui.voucher;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.gui.common.AppUiHelper_;
import at.calnoren.merkur.util.tracking.MerkurTracker_;
import at.lordenex.merkurapp.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that wires views, the voucher id extra, beans and the info menu item and runs
 * the card sync in the background; launch this class, not the base class.
 */
public final class VoucherDetailActivity_ extends VoucherDetailActivity implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Key of the voucher id in the intent extras: IntentBuilder_.mVoucherId writes it and
   * injectExtras_ reads it back.
   */
  public static final String M_VOUCHER_ID_EXTRA = "mVoucherId";

  /**
   * Notifier owned by this activity; init_ registers the activity with it, and setContentView
   * fires it so onViewChanged runs once the layout exists.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Backs getBean and putBean with one bean per class; putting the same class again replaces the
   * earlier bean.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This notifier is made current only around init_, so the registration in init_ lands here;
    // the previous notifier is restored right after, so registrations made later do not end up in
    // this one.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Beans and mVoucherId are set before super.onCreate, so the base class already sees them
    // there.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // afterInject reads through userRepository, which Dagger sets only in super.onCreate, so it
    // runs here rather than in init_; still before the views and afterViews.
    afterInject();
    // The setContentView override notifies the listeners, so onViewChanged, setupActionbar and
    // afterViews all run inside this call, after afterInject.
    setContentView(R.layout.activity_voucher_detail);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked: asking for the wrong view type fails with a ClassCastException only
    // where the caller assigns the result, and an unknown id gives null.
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    // At this point the current notifier is onViewChangedNotifier_, so this activity's
    // onViewChanged is what setContentView triggers.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    mApplication = MerkurApplication_.getInstance();
    mMerkurTracker = MerkurTracker_.getInstance_(this, null);
    mUiHelper = AppUiHelper_.getInstance_(this, null);
    // Reads the extras of the launching intent; setIntent repeats this for a new intent.
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notification comes after the layout is attached, so the lookups in onViewChanged find the
    // views.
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

  public static VoucherDetailActivity_.IntentBuilder_ intent(Context context) {
    return new VoucherDetailActivity_.IntentBuilder_(context);
  }

  public static VoucherDetailActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
    return new VoucherDetailActivity_.IntentBuilder_(fragment);
  }

  public static VoucherDetailActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new VoucherDetailActivity_.IntentBuilder_(supportFragment);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> T getBean(Class<T> beanClass) {
    // A class that was never put gives null.
    return (T) beans_.get(beanClass);
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  /**
   * The info menu is inflated before super runs, because the base class looks up its item there.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater menuInflater = getMenuInflater();
    menuInflater.inflate(R.menu.actionbar_info, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The info item is handled here and consumed with true, so the base class never receives it;
    // every other item goes on to super.
    if (item.getItemId() == R.id.actionbar_info_button) {
      onInfoButtonClicked();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A view of another type under one of these ids fails with a ClassCastException here; an id
    // missing from the layout leaves the field null.
    mVoucherImage = (ImageView) hasViews.internalFindViewById(R.id.activity_voucher_detail_image);
    mCoins = (TextView) hasViews.internalFindViewById(R.id.activity_voucher_detail_coins);
    mCustomCardImage = (ImageView) hasViews.internalFindViewById(R.id.activity_voucher_detail_card_image);
    mCustomCardNumber = (TextView) hasViews.internalFindViewById(R.id.activity_voucher_detail_card_number);
    mCustomMemberNumber = (TextView) hasViews.internalFindViewById(R.id.activity_voucher_detail_member_number);
    mLoadingLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.activity_voucher_detail_loading_layout);
    mProgressBar = (ProgressBar) hasViews.internalFindViewById(R.id.activity_voucher_detail_progress);
    mErrorText = (TextView) hasViews.internalFindViewById(R.id.activity_voucher_detail_error_text);
    View view = hasViews.internalFindViewById(R.id.activity_voucher_detail_button_pay_mobile);
    // Listeners are attached only to views the layout actually has, so a layout without the pay
    // button or the error text does not crash.
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onPayMobileButtonClicked();
        }
      });
    }
    if (mErrorText != null) {
      mErrorText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onClickError();
        }
      });
    }
    // Both run only after every view field above has been assigned.
    setupActionbar();
    afterViews();
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      // Without the key, mVoucherId keeps its value: null on first creation, or the previous id
      // when setIntent brings an intent without it.
      if (extras_.containsKey(M_VOUCHER_ID_EXTRA)) {
        mVoucherId = extras_.getString(M_VOUCHER_ID_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Re-reads the extras so mVoucherId follows the new intent.
    super.setIntent(newIntent);
    injectExtras_();
  }

  @Override
  public void handleCommonError(final Exception ex, final boolean refreshView) {
    // The base method is handed to the UI thread, so this may be called from the background task;
    // the caller does not wait for it to finish.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        VoucherDetailActivity_.super.handleCommonError(ex, refreshView);
      }
    }, 0L);
  }

  @Override
  void showBarcodeLoadingScreen() {
    // Same hand-off to the UI thread as handleCommonError.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        VoucherDetailActivity_.super.showBarcodeLoadingScreen();
      }
    }, 0L);
  }

  @Override
  void updateUi() {
    // Same hand-off to the UI thread, so views are updated only there.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        VoucherDetailActivity_.super.updateUi();
      }
    }, 0L);
  }

  @Override
  void loadBinaryBarcodeInfo() {
    // Moves the blocking card sync off the main thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        // Any throwable is forwarded to the default uncaught exception handler, so a failure is
        // not swallowed silently inside the executor.
        try {
          VoucherDetailActivity_.super.loadBinaryBarcodeInfo();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Chooses who starts the activity: a support fragment, a platform fragment or the context, in
   * that order of preference.
   */
  public static class IntentBuilder_ extends ActivityIntentBuilder<VoucherDetailActivity_.IntentBuilder_> {

    private Fragment fragment_;

    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, VoucherDetailActivity_.class);
    }

    public IntentBuilder_(android.app.Fragment fragment) {
      super(fragment.getActivity(), VoucherDetailActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), VoucherDetailActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // For example, a builder made from a support fragment starts through that fragment, so the
      // result returns to the fragment and not to its activity.
      if (fragmentSupport_ != null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_ != null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // A context that is not an Activity cannot receive a result, so it only starts the
            // activity and requestCode goes unused.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      // Lets the caller chain what happens after the start, such as a transition, on the same
      // context.
      return new PostActivityStarter(context);
    }

    public VoucherDetailActivity_.IntentBuilder_ mVoucherId(String mVoucherId) {
      // Stores the id under M_VOUCHER_ID_EXTRA and returns this builder for chaining, for example
      // intent(ctx).mVoucherId(id).start().
      return super.extra(M_VOUCHER_ID_EXTRA, mVoucherId);
    }
  }
}
