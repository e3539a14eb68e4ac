/*
 * Runs the detail screen's setup in a fixed order. First init_ fills the application, tracker, UI
 * helper and data manager and reads the position and offer extras; then the base onCreate runs;
 * then setContentView inflates the layout and fires the notifier. onViewChanged then binds the
 * pager, arrows, page number and empty text, wires the arrow clicks, sets up the action bar and
 * calls afterViews. A click on the info menu item goes to onInfoButtonClick, errors are handled on
 * the main thread, and loadInfoFromCMS runs on a background thread.
 */
package at.calnoren.merkur.gui.loyality_offers;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.business.model.SpecialOffer;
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

/**
 * Generated subclass that wires views, the offer and position extras, beans and the info menu item
 * and loads the legal information in the background; launch this class, not the base class.
 */
public final class SpecialOfferDetailActivity_ extends SpecialOfferDetailActivity implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Extra key for the page to start on; read with getInt.
   */
  public static final String M_POS_EXTRA = "mPos";

  /**
   * Extra key for the offer, read back as a parcelable.
   */
  public static final String M_SPECIAL_OFFER_EXTRA = "mSpecialOffer";

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this activity's notifier while init_ registers the listener, then puts the previous
    // one back.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Called after super.onCreate, so onViewChanged and afterViews run once the base class is set
    // up.
    setContentView(R.layout.activity_special_offer_detail);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Searches the activity's content; returns null for an id that is not in the layout.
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
    // Binds the views as soon as any content is set.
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

  public static SpecialOfferDetailActivity_.IntentBuilder_ intent(Context context) {
    return new SpecialOfferDetailActivity_.IntentBuilder_(context);
  }

  public static SpecialOfferDetailActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
    return new SpecialOfferDetailActivity_.IntentBuilder_(fragment);
  }

  public static SpecialOfferDetailActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new SpecialOfferDetailActivity_.IntentBuilder_(supportFragment);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> T getBean(Class<T> beanClass) {
    // Returns null when no bean was put for that class.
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
    // The info button is consumed here; every other item goes to the base class.
    if (item.getItemId() == R.id.actionbar_info_button) {
      onInfoButtonClick();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    mArrowNext = (ImageView) hasViews.internalFindViewById(R.id.activity_special_offer_detail_arrow_next);
    mArrowBack = (ImageView) hasViews.internalFindViewById(R.id.activity_special_offer_detail_arrow_back);
    mViewPager = (ViewPager) hasViews.internalFindViewById(R.id.activity_special_offer_detail_view_pager);
    mViewPagerLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.activity_special_offer_detail_view_pager_layout);
    mPageNumber = (TextView) hasViews.internalFindViewById(R.id.activity_special_offer_detail_page_number);
    mTextViewEmpty = (TextView) hasViews.internalFindViewById(R.id.activity_special_offer_detail_empty_text);
    // The arrow views may be absent from the layout; a click listener is set only on those that
    // exist.
    if (mArrowNext != null) {
      mArrowNext.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onArrowNextClick();
        }
      });
    }
    if (mArrowBack != null) {
      mArrowBack.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onArrowBackClick();
        }
      });
    }
    setupActionbar();
    // Runs last, with all views and listeners in place.
    afterViews();
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      // Each extra is read only if present; otherwise mPos and mSpecialOffer keep their current
      // values.
      if (extras_.containsKey(M_POS_EXTRA)) {
        mPos = extras_.getInt(M_POS_EXTRA);
      }
      if (extras_.containsKey(M_SPECIAL_OFFER_EXTRA)) {
        mSpecialOffer = extras_.getParcelable(M_SPECIAL_OFFER_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reads both extras from the new intent.
    injectExtras_();
  }

  @Override
  public void handleCommonError(final Exception ex, final boolean refreshView) {
    // Queued to the main thread in every case, even when called from a background thread.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        SpecialOfferDetailActivity_.super.handleCommonError(ex, refreshView);
      }
    }, 0L);
  }

  @Override
  protected void loadInfoFromCMS() {
    // Moves the blocking CMS call off the main thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          SpecialOfferDetailActivity_.super.loadInfoFromCMS();
        } catch (Throwable e) {
          // Throwables from the load reach the default uncaught-exception handler instead of being
          // lost with the task.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<SpecialOfferDetailActivity_.IntentBuilder_> {

    private Fragment fragment_;

    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, SpecialOfferDetailActivity_.class);
    }

    public IntentBuilder_(android.app.Fragment fragment) {
      super(fragment.getActivity(), SpecialOfferDetailActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), SpecialOfferDetailActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The order of preference is support fragment, then platform fragment, then an activity
      // context; only these paths return a result to the caller.
      if (fragmentSupport_ != null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_ != null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // A context that is not an activity cannot get a result back, so the request code is
            // dropped.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    public SpecialOfferDetailActivity_.IntentBuilder_ mPos(int mPos) {
      // The page to open first, stored as an int under M_POS_EXTRA.
      return super.extra(M_POS_EXTRA, mPos);
    }

    public SpecialOfferDetailActivity_.IntentBuilder_ mSpecialOffer(SpecialOffer mSpecialOffer) {
      // The offer to show, stored as a parcelable under M_SPECIAL_OFFER_EXTRA.
      return super.extra(M_SPECIAL_OFFER_EXTRA, mSpecialOffer);
    }
  }
}
