/*
 * Extends the store detail screen with dependency assignment, extra injection, view binding, menu
 * handling and launch intents. onCreate first assigns the singletons and reads the mStore and
 * mLocation extras, then runs the base onCreate, then sets the layout. Setting the layout fires
 * onViewChanged, which binds the views, hooks up the phone and route buttons and finally calls
 * setupActionbar and afterViews. Callers build the launch intent through intent(...), whose
 * builder stores the store and location under the same keys that injectExtras_ reads back. Errors
 * passed to handleCommonError reach the base class on the main thread.
 */
package at.calnoren.merkur.gui.storefinder;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.gui.common.AppUiHelper_;
import at.calnoren.merkur.legacy.interfaces.data.REDataManager_;
import at.calnoren.merkur.legacy.interfaces.entities.REStore;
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
 * Generated subclass that wires views, extras, beans and the favorite menu item; launch this
 * class with the store and location extras, not the base class.
 */
public final class StoreDetailActivity_ extends StoreDetailActivity implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Extra keys shared by IntentBuilder_, which writes them, and injectExtras_, which reads them;
   * renaming only one side leaves mStore or mLocation unset.
   */
  public static final String M_STORE_EXTRA = "mStore";

  public static final String M_LOCATION_EXTRA = "mLocation";

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Beans by class for BeanHolder; it starts empty and is filled only through putBean.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The listener registration in init_ has to land on this activity's own notifier, so that
    // notifier is current during the call; restoring the previous one afterwards keeps the swap
    // limited to this creation.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set only after super.onCreate and goes through the override below, which fires
    // onViewChanged, so the base onCreate runs before any view field is bound.
    setContentView(R.layout.activity_store_detail);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: a wrong target type fails only where the result is used, as a
    // ClassCastException.
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Both application fields, mApplication here and mApplicaiton below, get the same instance.
    mApplication = MerkurApplication_.getInstance();
    mMerkurTracker = MerkurTracker_.getInstance_(this, null);
    mUiHelper = AppUiHelper_.getInstance_(this, null);
    mReDataManager = REDataManager_.getInstance_(this);
    mApplicaiton = MerkurApplication_.getInstance();
    // Extras are read last, after the beans and before super.onCreate, so the base class already
    // sees mStore and mLocation.
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView variant notifies only after the content exists, so lookups in
    // onViewChanged find the new views.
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

  /**
   * Launch with, for example, intent(context).mStore(store).mLocation(location) and then start the
   * returned builder.
   */
  public static StoreDetailActivity_.IntentBuilder_ intent(Context context) {
    return new StoreDetailActivity_.IntentBuilder_(context);
  }

  public static StoreDetailActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
    return new StoreDetailActivity_.IntentBuilder_(fragment);
  }

  public static StoreDetailActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new StoreDetailActivity_.IntentBuilder_(supportFragment);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> T getBean(Class<T> beanClass) {
    // Returns null for a class that was never put.
    return (T) beans_.get(beanClass);
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  /**
   * The favorite item is looked up before super runs, because the base class sets its icon there.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater menuInflater = getMenuInflater();
    menuInflater.inflate(R.menu.actionbar_favorite, menu);
    mFavoriteButton = menu.findItem(R.id.actionbar_favorite_button);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Only the favorite item is handled here; every other item goes to the base class.
    if (item.getItemId() == R.id.actionbar_favorite_button) {
      onFavoriteButtonClick();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A view missing from the layout comes back null; only the two buttons are null-checked before
    // use.
    mTxtTitle = (TextView) hasViews.internalFindViewById(R.id.activity_store_detail_title);
    mTxtAddress = (TextView) hasViews.internalFindViewById(R.id.activity_store_detail_address);
    mFeaturesGridView = (GridView) hasViews.internalFindViewById(R.id.activity_store_detail_features);
    mScrollView = (ScrollView) hasViews.internalFindViewById(R.id.activity_store_detail_scroll_view);
    mStoreOpeningHours = (LinearLayout) hasViews.internalFindViewById(R.id.activity_store_detail_opening_hours);
    mStoreOpeningHoursTxt = (TextView) hasViews.internalFindViewById(R.id.activity_store_detail_opening_hours_txt);
    mRestaurantOpeningHoursContainer = (LinearLayout) hasViews.internalFindViewById(R.id.activity_store_detail_restaurant_container);
    mRestaurantOpeningHours = (LinearLayout) hasViews.internalFindViewById(R.id.activity_store_detail_restaurant_opening_hours);
    mRestaurantOpeningHoursTxt = (TextView) hasViews.internalFindViewById(R.id.activity_store_detail_restaurant_opening_hours_txt);
    mButtonPhone = (Button) hasViews.internalFindViewById(R.id.activity_store_detail_button_phone);
    mButtonRoute = (Button) hasViews.internalFindViewById(R.id.activity_store_detail_button_route);
    if (mButtonPhone != null) {
      mButtonPhone.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onPhoneButtonClicked();
        }
      });
    }
    if (mButtonRoute != null) {
      mButtonRoute.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onRouteButtonClicked();
        }
      });
    }
    // Action bar setup and afterViews run after every field above is bound, so both may use any of
    // them.
    setupActionbar();
    afterViews();
  }

  private void injectExtras_() {
    // Without extras, or without one of the keys, the field keeps its current value instead of
    // being cleared.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(M_STORE_EXTRA)) {
        mStore = extras_.getParcelable(M_STORE_EXTRA);
      }
      if (extras_.containsKey(M_LOCATION_EXTRA)) {
        mLocation = extras_.getParcelable(M_LOCATION_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Whenever a new intent is set, the extras are read again, so mStore and mLocation follow the
    // latest intent.
    super.setIntent(newIntent);
    injectExtras_();
  }

  @Override
  public void handleCommonError(final Exception ex, final boolean refreshView) {
    // The base handler is posted to the main thread with no delay, so this override may be called
    // from any thread.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        StoreDetailActivity_.super.handleCommonError(ex, refreshView);
      }
    }, 0L);
  }

  /**
   * Remembers which kind of caller built it, so startForResult can deliver the result to that
   * fragment instead of its activity.
   */
  public static class IntentBuilder_ extends ActivityIntentBuilder<StoreDetailActivity_.IntentBuilder_> {

    private Fragment fragment_;

    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, StoreDetailActivity_.class);
    }

    public IntentBuilder_(android.app.Fragment fragment) {
      // The fragment's activity becomes the context, so the fragment has to be attached when the
      // builder is made.
      super(fragment.getActivity(), StoreDetailActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), StoreDetailActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Precedence is support fragment, then platform fragment, then the context; the support
      // fragment call takes no options, so lastOptions are not passed on that path.
      if (fragmentSupport_ != null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_ != null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // A context that is not an activity cannot receive a result, so the activity is
            // started plainly and requestCode has no effect.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    public StoreDetailActivity_.IntentBuilder_ mStore(REStore mStore) {
      // Read back in injectExtras_ with getParcelable under the same key.
      return super.extra(M_STORE_EXTRA, mStore);
    }

    public StoreDetailActivity_.IntentBuilder_ mLocation(Location mLocation) {
      return super.extra(M_LOCATION_EXTRA, mLocation);
    }
  }
}
