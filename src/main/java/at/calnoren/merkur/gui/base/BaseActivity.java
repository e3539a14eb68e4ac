/*
 * Base activity that the app's screens build on. onCreate injects the user repository. onResume
 * and onPause record and clear the application's current activity and turn the shake-to-card
 * feature on or off, and onStart, onResume and onStop report screen tracking. It also sets up the
 * action bar and offers small helpers for email checks, blank fields and screen brightness.
 * Through getInterface it hands out a MerkurActionBarViewProvider and returns null for every other
 * type.
 */
package at.calnoren.merkur.gui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import at.calnoren.merkur.application.MerkurApplication;
import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.application.MerkurPreferences;
import at.calnoren.merkur.business.repositories.IUserRepository;
import at.calnoren.merkur.gui.common.AppUiHelper;
import at.calnoren.merkur.gui.common.ShakeListener;
import at.calnoren.merkur.gui.loyalty_card.CustomCardActivity;
import at.calnoren.merkur.gui.loyalty_card.CustomCardActivity_;
import at.calnoren.merkur.gui.menu.MenuController;
import at.calnoren.merkur.util.tracking.MerkurTracker;
import at.calnoren.merkur.util.tracking.ScreenInfoManual;
import at.calnoren.merkur.util.tracking.ScreenTracking;
import at.calnoren.merkur.util.tracking.TrackingEvent;
import at.lordenex.merkurapp.R;

import io.reactivex.disposables.CompositeDisposable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import kotlin.text.StringsKt;

/**
 * Basisklasse für alle anderen Activities
 */
public abstract class BaseActivity extends AppCompatActivity implements ActivityInterfaceProvider, ScreenTracking
{
	//region Fields

	public static final int REQUEST_CODE_LOGIN = 901;
	public static final int REQUEST_CODE_JOE_LOGIN = 902;

	protected MerkurApplication mApplication;

	@Inject
	protected IUserRepository userRepository;

	public AppUiHelper mUiHelper;
	protected MerkurTracker mMerkurTracker;

	protected CompositeDisposable disposables = new CompositeDisposable();

	/**
	 * Our actionbar view we use for ALL activities
	 */
	private MerkurActionbarView mActionbarView;

	private ShakeListener mShaker;
	@SuppressWarnings("FieldCanBeLocal")
	private Vibrator mVibrator;

	private final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
			"[a-zA-Z0-9\\+\\.\\_\\%\\-]{1,256}" +
					"\\@" +
					"[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
					"(" +
					"\\." +
					"[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
					")+"
	);
	//endregion

	//region Initializing
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Sets the injected fields, among them userRepository, which setShakeEffectEnabled reads
		// from onResume onward.
		MerkurApplication_.getInstance().appComponent.inject(this);
	}



	public boolean isNetworkConnected()
	{
		return mUiHelper.isNetworkConnected();
	}
	//endregion

	//region Action Bar
	protected void initActionBar(String title)
	{
		ActionBar actionBar = getSupportActionBar();
		// Activities whose theme has no support action bar skip the setup without an error.
		if (actionBar == null)
		{
			return;
		}

		actionBar.setDisplayShowCustomEnabled(false);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);

		actionBar.setTitle(title);
		actionBar.setIcon(R.drawable.nothing);
	}

	/**
	 * Gets the action bar view.
	 */
	protected MerkurActionbarView getActionBarView()
	{
		return mActionbarView;
	}

	protected void setupActionbar()
	{
        // The custom view is built before its action bar is set and reset, so later
        // getActionBarView calls and the provider from getInterface return this instance.
        mActionbarView = MerkurActionbarView_.build(this);

        ActionBar actionBar = getSupportActionBar();
        mActionbarView.setActionBar(actionBar);
        resetActionBarView(mActionbarView);

        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);

            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
	}
	//endregion

	//region Menu

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		if (id == android.R.id.home)
		{
			closeActivity();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	protected void closeActivity()
	{
		finish();
	}
	//endregion

	//region Error Handling
	public void handleCommonError(Exception e, boolean showRestartMessage)
	{
		mUiHelper.handleCommonError(e, showRestartMessage, null);
	}
	//endregion

	//region Lifecycle
	@Override
	protected void onResume()
	{
		super.onResume();

		// Aktuelle Activity merken
		mApplication.setCurrentActivity(this);

		if(mShaker != null) mShaker.resume();
		// The preference is read again on each resume, so a change made on another screen takes
		// effect when the user returns here.
		setShakeEffectEnabled(MerkurPreferences.getUseShakeEffect());

		// Screens whose tracking info is a ScreenInfoManual report their own resume, so the
		// automatic report is skipped for them.
		if (!(getScreenTrackingInfo() instanceof ScreenInfoManual))
		{
			mMerkurTracker.onScreenResume(this);
		}
	}

	@Override
	protected void onPause()
	{
		// The current activity is cleared before super.onPause.
		clearCurrentActivity();
		super.onPause();
		if (mShaker != null)
 	    {
 	    	mShaker.pause();
		}
	}

	@Override
	protected void onDestroy()
	{
		clearCurrentActivity();
		disposables.dispose();
		super.onDestroy();
	}

	private void clearCurrentActivity()
	{
		// Gemerkte aktuelle Activity in der Application zurücksetzen
		if (this.equals(mApplication.getCurrentActivity()))
        {
        	mApplication.setCurrentActivity(null);
        }
	}
	//endregion

	//region Shake Effect

	public void setShakeEffectEnabled(boolean enabled)
	{
		MenuController menuController = ActivityInterfaceResolver.getInterfaceFromObject(this, MenuController.class);

		// Shake is armed only when it is enabled, a user is logged in, a customer is loaded, and
		// this screen is not CustomCardActivity itself, which is the screen a shake opens.
		if (!(this instanceof CustomCardActivity) && enabled && userRepository.isHafiLoggedIn() && userRepository.getCurrentCustomer() != null)
        {
			mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (mShaker == null)
            {
            	mShaker = new ShakeListener(this);
			} else
			{
				mShaker.resume();
			}

            // A shake opens the card screen unless a menu controller reports that the card menu
            // item is already selected; with no controller, every shake opens it.
            mShaker.setOnShakeListener(() -> {
                if(menuController == null || menuController.getCurrentMenuItemId() != R.id.nav_card)
                {
                    mMerkurTracker.onEvent(this, new TrackingEvent(getString(R.string.tracking_action_id_Shake), getString(R.string.tracking_action_id_Shake), getString(R.string.tracking_label_click)));
                    // Vibrates for 100 ms as feedback before the card screen opens.
                    mVibrator.vibrate(100);
                    Intent intent = new Intent(this, CustomCardActivity_.class);
                    // REORDER_TO_FRONT brings an existing card activity forward instead of
                    // stacking a new one on each shake.
                    intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                }
            });
        } else
        {
        	// Disabling pauses and drops the listener, so the next enable creates a fresh
        	// ShakeListener.
        	if(mShaker != null) mShaker.pause();
			mShaker = null;
        	mVibrator = null;
        }
	}
	//endregion

	/**
	 * Lets the screen light up.
	 */
	protected void lightUp()
	{
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
		getWindow().setAttributes(lp);
	}

	/**
	 * Restores the brightness setting to system default
	 */
	protected void restoreBrightness()
	{
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = -0.1F;
		getWindow().setAttributes(lp);
	}

	//region Tracking
	@Override
	protected void onStart()
	{
		super.onStart();
		// Screen start is reported after super.onStart, and screen stop is reported before
		// super.onStop.
		mMerkurTracker.onScreenStart(this);
	}

	@Override
	protected void onStop()
	{
		mMerkurTracker.onScreenStop(this);
		super.onStop();
	}
	//endregion

	protected boolean isEmailAddressValid(String emailAddress)
	{
		Matcher m = EMAIL_ADDRESS_PATTERN.matcher(emailAddress);
		return m.matches();
	}

	protected boolean isEmpty(EditText editText)
	{
		// Blank counts as empty, so a field that holds only spaces, such as "   ", returns true.
		return StringsKt.isBlank(editText.getText().toString());
	}

	protected void resetActionBarView(MerkurActionbarView mActionBarView)
	{
		mActionbarView.reset();
	}

    // *** ActivityInterfaceProvider ***

	@Override
	public <T> T getInterface(Class<T> type)
	{
		if (type.equals(MerkurActionBarViewProvider.class))
		{
			// The lambda reads mActionbarView each time it is called, so the provider returns the
			// current view even if setupActionbar runs after getInterface.
			MerkurActionBarViewProvider provider = () -> mActionbarView;
			return (T)provider;
		} else
		{
			return null;
		}
	}
}
