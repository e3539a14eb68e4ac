/*
 * Adds the wiring to the terms screen: onCreate fills helper fields and intent extras, runs the
 * parent onCreate, then sets the layout, which fires onViewChanged to bind the TextView, set up
 * the action bar and start loading. loadTermsFromCMS is moved onto a background executor, while
 * setText and handleCommonError are posted back to the UI thread, so the parent's blocking CMS
 * calls run off the UI thread and the view updates run on it. IntentBuilder_ builds the start
 * intent with an optional key extra.
 */
package at.calnoren.merkur.gui.more;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.gui.common.AppUiHelper_;
import at.calnoren.merkur.legacy.interfaces.data.REDataManager_;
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

public final class SettingsTermsActivity_ extends SettingsTermsActivity implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Same name that injectExtras_ reads and IntentBuilder_.key writes.
   */
  public static final String KEY_EXTRA = "key";

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Backs getBean and putBean; a class with no entry yields null.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in only around init_ and the parent onCreate, so that the
    // registration in init_ attaches this activity to its own notifier; the previous notifier is
    // then restored.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Extras are read before the parent onCreate, so an internal URI handled there overrides the
    // key extra.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout last triggers onViewChanged, by which time key and cmsRepository are both
    // set.
    setContentView(R.layout.activity_settings_terms);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    mApplication = MerkurApplication_.getInstance();
    mMerkurTracker = MerkurTracker_.getInstance_(this, null);
    mUiHelper = AppUiHelper_.getInstance_(this, null);
    mReDataManager = REDataManager_.getInstance_(this);
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView variant reruns binding, action bar setup and loading, so calling it
    // again reloads the text.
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

  public static SettingsTermsActivity_.IntentBuilder_ intent(Context context) {
    return new SettingsTermsActivity_.IntentBuilder_(context);
  }

  public static SettingsTermsActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
    return new SettingsTermsActivity_.IntentBuilder_(fragment);
  }

  public static SettingsTermsActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new SettingsTermsActivity_.IntentBuilder_(supportFragment);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> T getBean(Class<T> beanClass) {
    return (T) beans_.get(beanClass);
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    textView = (TextView) hasViews.internalFindViewById(R.id.activity_settings_terms_content);
    setupActionbar();
    afterViews();
  }

  private void injectExtras_() {
    // Without extras, or without the key entry, key keeps its previous value.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("key")) {
        key = extras_.getString("key");
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Only the extras are read again here; the URI parsing in the parent onCreate is not repeated.
    super.setIntent(newIntent);
    injectExtras_();
  }

  @Override
  public void handleCommonError(final Exception ex, final boolean refreshView) {
    // Posted to the UI thread so that callers on background threads can use it.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        SettingsTermsActivity_.super.handleCommonError(ex, refreshView);
      }
    }, 0L);
  }

  @Override
  protected void setText(final String text) {
    // setText is called from the background load, so the TextView update is handed to the UI
    // thread.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        SettingsTermsActivity_.super.setText(text);
      }
    }, 0L);
  }

  @Override
  protected void loadTermsFromCMS() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          // The parent's blocking CMS calls run here, off the UI thread; its catch handles
          // Exceptions, so this block sees only what escapes it, such as Errors, and passes that
          // to the default uncaught-exception handler.
          SettingsTermsActivity_.super.loadTermsFromCMS();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<SettingsTermsActivity_.IntentBuilder_> {

    private Fragment fragment_;

    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, SettingsTermsActivity_.class);
    }

    public IntentBuilder_(android.app.Fragment fragment) {
      // The fragment's activity serves as the context for the intent.
      super(fragment.getActivity(), SettingsTermsActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), SettingsTermsActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Start order: support fragment, then platform fragment, then an Activity context; any other
      // context cannot receive a result, so it falls back to startActivity and requestCode is not
      // used.
      if (fragmentSupport_ != null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_ != null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    public SettingsTermsActivity_.IntentBuilder_ key(String key) {
      // Stored under the same "key" extra that injectExtras_ reads.
      return super.extra("key", key);
    }
  }
}
