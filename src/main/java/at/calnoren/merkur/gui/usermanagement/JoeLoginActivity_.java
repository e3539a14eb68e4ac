/*
 * Before the parent's onCreate, init_ fills the base and progress helper fields, copies the two
 * intent extras into the parent's fields and registers this activity for view changes. After that,
 * setting the login layout runs setupActionbar and afterViews. The builder's
 * shouldAuthenticateWithJoe and titleResId methods write the same keys that injectExtras_ reads,
 * so callers set the parent's fields through them. A result arriving with request code 902 is
 * passed on to onJoeLoginCompleted.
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
import at.calnoren.merkur.gui.common.AppUiHelper_;
import at.calnoren.merkur.gui.common.MerkurProgressHandler_;
import at.calnoren.merkur.gui.common.ProgressHelper_;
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

/**
 * Subclass that wires beans, extras, the login web view layout and the registration result onto
 * JoeLoginActivity; it is the class to start, not the parent.
 */
public final class JoeLoginActivity_ extends JoeLoginActivity implements BeanHolder, HasViews, OnViewChangedListener {
  /**
   * Shared by the builder method and injectExtras_. Changing the key on one side only would break
   * the hand-off.
   */
  public static final String SHOULD_AUTHENTICATE_WITH_JOE_EXTRA = "shouldAuthenticateWithJoe";
  public static final String TITLE_RES_ID_EXTRA = "titleResId";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beans_ = new HashMap< Class<?>, Object >();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this activity's notifier so the registration in init_ lands on it, then restores
    // the previous one.
    final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set after super.onCreate, so the view model exists when afterViews runs.
    setContentView(R.layout.activity_joe_login);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    mApplication = MerkurApplication_.getInstance();
    mMerkurTracker = MerkurTracker_.getInstance_(this, null);
    mUiHelper = AppUiHelper_.getInstance_(this, null);
    mProgressHandler = MerkurProgressHandler_.getInstance_(this, null);
    mProgressHelper = ProgressHelper_.getInstance_(this, null);
    // Extras are read before the parent's onCreate, so both fields already hold their intent
    // values there. initProgressHandling comes last, after the progress handler and helper fields
    // are set.
    injectExtras_();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    initProgressHandling();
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

  public static JoeLoginActivity_.IntentBuilder_ intent(Context context) {
    return new JoeLoginActivity_.IntentBuilder_(context);
  }

  public static JoeLoginActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new JoeLoginActivity_.IntentBuilder_(fragment);
  }

  public static JoeLoginActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragmentSupport) {
    return new JoeLoginActivity_.IntentBuilder_(fragmentSupport);
  }

  @Override
  public <T> T getBean(Class<T> beanClazz) {
    return (T) beans_.get(beanClazz);
  }

  @Override
  public <T> void putBean(Class<T> beanClazz, T bean) {
    beans_.put(beanClazz, bean);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The parent sees every result first. Only request code 902 is forwarded, and only its result
    // code; the intent data is not passed on.
    super.onActivityResult(requestCode, resultCode, data);
    // request code of the registration started from the login page
    if (requestCode == 902) {
      onJoeLoginCompleted(resultCode);
    }
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // No views are bound here. setupActionbar and then afterViews run each time a content view is
    // set.
    setupActionbar();
    afterViews();
  }

  /**
   * A field changes only when its key is present; with no extras or a missing key, the parent's
   * current value stays. Example: an intent built only with titleResId(5) sets titleResId to 5 and
   * leaves shouldAuthenticateWithJoe as it was.
   */
  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey(SHOULD_AUTHENTICATE_WITH_JOE_EXTRA)) {
        shouldAuthenticateWithJoe = extras_.getBoolean(SHOULD_AUTHENTICATE_WITH_JOE_EXTRA);
      }
      if (extras_.containsKey(TITLE_RES_ID_EXTRA)) {
        titleResId = extras_.getInt(TITLE_RES_ID_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Re-reads the extras from the new intent. Keys that intent lacks leave the values from the
    // earlier intent in place.
    super.setIntent(newIntent);
    injectExtras_();
  }

  @Override
  public void handleCommonError(final Exception e, final boolean b) {
    // The base error handling is handed to UiThreadExecutor so it runs on the main thread,
    // whatever thread reported the error.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        JoeLoginActivity_.super.handleCommonError(e, b);
      }
    }, 0L);
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<JoeLoginActivity_.IntentBuilder_> {
    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, JoeLoginActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), JoeLoginActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragmentSupport) {
      super(fragmentSupport.getActivity(), JoeLoginActivity_.class);
      fragmentSupport_ = fragmentSupport;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Caller precedence is the support fragment, then the platform fragment, then the context.
      // The result goes back to whichever one started the activity.
      if (fragmentSupport_ != null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_ != null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
          } else {
            // A non-activity context cannot receive a result, so requestCode goes unused here.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    public JoeLoginActivity_.IntentBuilder_ shouldAuthenticateWithJoe(boolean shouldAuthenticateWithJoe) {
      // Stores a boolean under the key that injectExtras_ reads with getBoolean. Returns the
      // builder for chaining.
      return super.extra(SHOULD_AUTHENTICATE_WITH_JOE_EXTRA, shouldAuthenticateWithJoe);
    }

    public JoeLoginActivity_.IntentBuilder_ titleResId(int titleResId) {
      // Stores an int that injectExtras_ copies into titleResId. Returns the builder, so calls
      // chain, e.g. intent(context).shouldAuthenticateWithJoe(true).titleResId(id).
      return super.extra(TITLE_RES_ID_EXTRA, titleResId);
    }
  }
}
