/*
 * Adds runtime wiring to VoucherActivity: init_ assigns the application, tracker and UI helper and
 * registers the activity with a per-instance view-change notifier before the parent onCreate runs.
 * onCreate then sets the voucher layout, and each setContentView call fires the notifier so that
 * setupActionbar runs. handleCommonError is moved onto the UI thread, and IntentBuilder_ starts
 * the screen from a context, a platform fragment or a support fragment.
 */
package at.calnoren.merkur.gui.voucher;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.gui.common.AppUiHelper_;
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

public final class VoucherActivity_ extends VoucherActivity implements BeanHolder, HasViews, OnViewChangedListener {
  /**
   * Current notifier only during init_ and super.onCreate; later setContentView calls still fire
   * it directly.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * One bean per class key; storing another bean under the same class replaces the first.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap< Class<?>, Object >();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The previous notifier is kept and put back after super.onCreate, so registrations elsewhere
    // are not disturbed.
    final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Set after the notifier swap is undone; the layout still triggers onViewChanged because the
    // override notifies this instance's notifier directly.
    setContentView(R.layout.activity_voucher);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: asking for a mismatched view type throws ClassCastException where the result
    // is assigned.
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    mApplication = MerkurApplication_.getInstance();
    mMerkurTracker = MerkurTracker_.getInstance_(this, null);
    mUiHelper = AppUiHelper_.getInstance_(this, null);
    // Attaches to onViewChangedNotifier_, since it is the current notifier while init_ runs.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Fires after the parent has set the layout, so onViewChanged sees the new views; this repeats
    // on every overload below.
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

  public static VoucherActivity_.IntentBuilder_ intent(Context context) {
    return new VoucherActivity_.IntentBuilder_(context);
  }

  public static VoucherActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new VoucherActivity_.IntentBuilder_(fragment);
  }

  public static VoucherActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragmentSupport) {
    return new VoucherActivity_.IntentBuilder_(fragmentSupport);
  }

  @Override
  public <T> T getBean(Class<T> beanClazz) {
    // Null when nothing was stored for the class.
    return (T) beans_.get(beanClazz);
  }

  @Override
  public <T> void putBean(Class<T> beanClazz, T bean) {
    beans_.put(beanClazz, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Called on every content-view change, so the title and icon from VoucherActivity are set
    // again each time.
    setupActionbar();
  }

  @Override
  public void handleCommonError(final Exception e, final boolean b) {
    // Posts the parent error handling to the UI thread with zero delay; the caller continues
    // before it runs.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        VoucherActivity_.super.handleCommonError(e, b);
      }
    }, 0L);
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<VoucherActivity_.IntentBuilder_> {
    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, VoucherActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // Uses the fragment's activity as context, so the fragment must already be attached.
      super(fragment.getActivity(), VoucherActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragmentSupport) {
      super(fragmentSupport.getActivity(), VoucherActivity_.class);
      fragmentSupport_ = fragmentSupport;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Checks the support fragment first, then the platform fragment, then an Activity context;
      // only the support fragment branch omits lastOptions.
      if (fragmentSupport_ != null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_ != null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
          } else {
            // A non-Activity context cannot get a result back, so the request code is ignored
            // here.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }
  }
}
