/*
 * Builds the full-screen barcode activity on top of CustomCardZoomActivity. onCreate installs this
 * activity's notifier, fetches the application, tracker and UI helper, runs the base onCreate and
 * then sets activity_custom_card_zoom. Each setContentView overload fires onViewChanged, which
 * binds the barcode image and number text and then runs setupActionbar and afterViews.
 * IntentBuilder_ creates the intent that starts it from a context, a platform fragment or a
 * support fragment.
 */
package at.calnoren.merkur.gui.loyalty_card;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

public final class CustomCardZoomActivity_ extends CustomCardZoomActivity implements BeanHolder, HasViews, OnViewChangedListener {
  /**
   * Installed as the current notifier while init_ and super.onCreate run; init_ registers this
   * activity on it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beans_ = new HashMap< Class<?>, Object >();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    // The previous notifier is back before setContentView, yet this activity's own notifier still
    // delivers the view change.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Set after super.onCreate, so userRepository is injected when afterViews reads the card.
    setContentView(R.layout.activity_custom_card_zoom);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Searches the whole window, so it finds views only after setContentView.
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    mApplication = MerkurApplication_.getInstance();
    mMerkurTracker = MerkurTracker_.getInstance_(this, null);
    mUiHelper = AppUiHelper_.getInstance_(this, null);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every setContentView overload notifies after the base call, so onViewChanged, and with it
    // afterViews, runs again on each content change.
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

  public static CustomCardZoomActivity_.IntentBuilder_ intent(Context context) {
    return new CustomCardZoomActivity_.IntentBuilder_(context);
  }

  public static CustomCardZoomActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new CustomCardZoomActivity_.IntentBuilder_(fragment);
  }

  public static CustomCardZoomActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragmentSupport) {
    return new CustomCardZoomActivity_.IntentBuilder_(fragmentSupport);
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
  public void onViewChanged(HasViews hasViews) {
    // Both fields stay null if their ids are absent from the layout.
    mImgBarcode = (ImageView) hasViews.internalFindViewById(R.id.activity_custom_card_zoom_barcode);
    mTxtBarcodeNr = (TextView) hasViews.internalFindViewById(R.id.activity_custom_card_zoom_number);
    // The action bar is set up before afterViews reads the card and calls lightUp.
    setupActionbar();
    afterViews();
  }

  @Override
  public void handleCommonError(final Exception e, final boolean b) {
    // Posted to the UI thread with no delay, so handleCommonError can be called from any thread.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        CustomCardZoomActivity_.super.handleCommonError(e, b);
      }
    }, 0L);
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<CustomCardZoomActivity_.IntentBuilder_> {
    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, CustomCardZoomActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // Uses the fragment's activity as the context, so the fragment must be attached when the
      // builder is created.
      super(fragment.getActivity(), CustomCardZoomActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragmentSupport) {
      super(fragmentSupport.getActivity(), CustomCardZoomActivity_.class);
      fragmentSupport_ = fragmentSupport;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Starts from the support fragment if one was given, else from the platform fragment, else
      // from the context. An Activity context starts for a result; any other context starts the
      // activity plainly and gets no result.
      if (fragmentSupport_ != null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_ != null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }
  }
}
