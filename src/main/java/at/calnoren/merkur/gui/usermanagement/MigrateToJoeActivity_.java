/*
 * Adds runtime wiring to MigrateToJoeActivity: before the parent onCreate runs, init_ fills the
 * helper and service fields and registers the activity with a per-instance view-change notifier.
 * Every setContentView call then fires that notifier, which calls setupActionbar. Activity results
 * with request code 99 go on to onJoeLoginCompleted. handleCommonError is moved onto the UI
 * thread. The nested IntentBuilder_ starts the screen from a context, a platform fragment or a
 * support fragment.
 */
package at.calnoren.merkur.gui.usermanagement;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.business.ServiceLine_;
import at.calnoren.merkur.gui.common.AppUiHelper_;
import at.calnoren.merkur.gui.common.MerkurProgressHandler_;
import at.calnoren.merkur.gui.common.ProgressHelper_;
import at.calnoren.merkur.util.tracking.MerkurTracker_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MigrateToJoeActivity_ extends MigrateToJoeActivity implements BeanHolder, HasViews, OnViewChangedListener {
  /**
   * Made the current notifier only for the span of onCreate, so that the listener registration in
   * init_ attaches to this instance; the setContentView overrides fire it afterwards.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Holds one bean per class key; putBean replaces any earlier entry for the same class.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap< Class<?>, Object >();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The returned notifier is kept so it can be put back once onCreate has finished, leaving
    // other screens' registrations untouched.
    final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate, so the fields are already set when the parent onCreate code uses
    // them.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked, so asking for the wrong view type fails with ClassCastException where
    // the result is assigned.
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    mApplication = MerkurApplication_.getInstance();
    mMerkurTracker = MerkurTracker_.getInstance_(this, null);
    mUiHelper = AppUiHelper_.getInstance_(this, null);
    mProgressHandler = MerkurProgressHandler_.getInstance_(this, null);
    mProgressHelper = ProgressHelper_.getInstance_(this, null);
    serviceLine = ServiceLine_.getInstance_(this, null);
    // Registers on onViewChangedNotifier_, because it is the current notifier at this point.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Called only after mProgressHandler and mProgressHelper are assigned above.
    initProgressHandling();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notifies after the layout is set, so setupActionbar in onViewChanged can reach the new
    // views; it runs again on every setContentView call.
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

  public static MigrateToJoeActivity_.IntentBuilder_ intent(Context context) {
    return new MigrateToJoeActivity_.IntentBuilder_(context);
  }

  public static MigrateToJoeActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new MigrateToJoeActivity_.IntentBuilder_(fragment);
  }

  public static MigrateToJoeActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragmentSupport) {
    return new MigrateToJoeActivity_.IntentBuilder_(fragmentSupport);
  }

  @Override
  public <T> T getBean(Class<T> beanClazz) {
    // Returns null when no bean was stored for this class.
    return (T) beans_.get(beanClazz);
  }

  @Override
  public <T> void putBean(Class<T> beanClazz, T bean) {
    beans_.put(beanClazz, bean);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // request code of the joe login
    if (requestCode == 99) {
      // Result code and data are passed on unchanged; any other request code is handled only by
      // the parent.
      onJoeLoginCompleted(resultCode, data);
    }
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    setupActionbar();
  }

  @Override
  public void handleCommonError(final Exception e, final boolean b) {
    // Posts the parent handling to the UI thread with no delay, so callers on background threads
    // can report errors; the call returns before the error is handled.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        MigrateToJoeActivity_.super.handleCommonError(e, b);
      }
    }, 0L);
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<MigrateToJoeActivity_.IntentBuilder_> {
    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, MigrateToJoeActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment's activity becomes the launch context, so the fragment must be attached when
      // the builder is made.
      super(fragment.getActivity(), MigrateToJoeActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragmentSupport) {
      super(fragmentSupport.getActivity(), MigrateToJoeActivity_.class);
      fragmentSupport_ = fragmentSupport;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Priority is support fragment, then platform fragment, then an Activity context, then any
      // other context; the support fragment branch passes no options bundle.
      if (fragmentSupport_ != null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_ != null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
          } else {
            // A context that is not an Activity cannot receive a result, so requestCode is dropped
            // and the screen is simply started.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }
  }
}
