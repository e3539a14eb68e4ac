/*
 * Login screen fragment that fills two title/text pairs from CMS club texts, starts the Joe login
 * flow for a result, opens a registration web page, or calls the service line. When Joe login
 * reports success, loginComplete records a tracking event. It then either switches the host's menu
 * to a redirect item or, when the host is a LoginActivity without a menu controller, finishes that
 * activity with RESULT_OK. The view fields and click wiring come from the LoginFragment_ subclass,
 * which calls afterViews once the views are bound, so afterViews needs cmsRepository injected and
 * the text views set first.
 */
package at.calnoren.merkur.gui.usermanagement;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.business.ServiceLine;
import at.calnoren.merkur.business.repositories.ICmsRepository;
import at.calnoren.merkur.entities.BonusClubText;
import at.calnoren.merkur.gui.base.ActivityInterfaceResolver;
import at.calnoren.merkur.gui.base.BaseActivity;
import at.calnoren.merkur.gui.base.BaseFragment;
import at.calnoren.merkur.gui.databinding.CustomBindingAdapter;
import at.calnoren.merkur.gui.menu.MenuController;
import at.calnoren.merkur.legacy.interfaces.util.Log;
import at.calnoren.merkur.util.tracking.ScreenInfo;
import at.calnoren.merkur.util.tracking.TrackingEvent;
import at.lordenex.merkurapp.R;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import javax.inject.Inject;

import kotlin.collections.CollectionsKt;

public class LoginFragment extends BaseFragment {
    @Inject
    ICmsRepository cmsRepository;

    /**
     * Assigned by the subclass in onViewChanged and set to null in onDestroyView, so they are only
     * usable while a view exists.
     */
    TextView loginTitle, loginText;
    TextView joeLoginTitle, joeLoginText;
    /**
     * Menu item to show after a successful login; 0 means no redirect, and loginComplete then
     * falls back to the start item. Filled from the fragment argument of the same name.
     */
    int mRedirectMenuItemId = 0;
    /**
     * Assigned in the subclass's init_, so it is only set when the fragment is created through
     * LoginFragment_.
     */
    ServiceLine mServiceLine;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injects cmsRepository during creation, before any view exists, so afterViews can read
        // from it.
        MerkurApplication_.getInstance().appComponent.inject(this);
    }

    void afterViews() {
        MerkurApplication_.getInstance().appComponent.inject(this);
        setIcon(R.drawable.ic_nav_login);
        setTitle(getString(R.string.login_title));

        // Takes the first valid text of type STARTSEITE under key "login"; when none is valid, the
        // title and text views keep what the layout gave them.
        BonusClubText loginCmsText = CollectionsKt.firstOrNull(
                cmsRepository.getBonusClubText(BonusClubText.Type.STARTSEITE, "login"),
                bonusClubText -> bonusClubText.isValid());
        if (loginCmsText != null) {
            setText(loginTitle, loginCmsText.getHeadline());
            setText(loginText, loginCmsText.getText());
        }

        // This local variable shadows the field with the same name, so the view field is reached
        // through this below.
        BonusClubText joeLoginText = CollectionsKt.firstOrNull(
                cmsRepository.getBonusClubText(BonusClubText.Type.STARTSEITE, "joe_account"),
                bonusClubText -> bonusClubText.isValid());
        if (joeLoginText != null) {
            setText(joeLoginTitle, joeLoginText.getHeadline());
            setText(this.joeLoginText, joeLoginText.getText());
        }
    }

    /**
     * Besides setting the text, hands the same content to CustomBindingAdapter.objectVisibility
     * for this view.
     */
    private void setText(TextView textView, String content) {
        textView.setText(content);
        CustomBindingAdapter.objectVisibility(textView, content);
    }

    void onJoeLoginClicked() {
        // The request code must match the case in onActivityResult, or the Joe login result is
        // never delivered to onJoeLoginCompleted.
        JoeLoginActivity_.intent(this)
                .shouldAuthenticateWithJoe(true)
                .startForResult(BaseActivity.REQUEST_CODE_JOE_LOGIN);
    }

    void onJoeRegisterClicked() {
        try {
            // Opens the page in whatever app handles ACTION_VIEW for the URI; if none is
            // installed, startActivity throws ActivityNotFoundException.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.joe-club.at/registrieren"));
            startActivity(intent);
        } catch (ActivityNotFoundException activityNotFound) {
            // Shows a short toast and records the exception in Crashlytics instead of letting the
            // click crash the screen.
            Toast.makeText(requireContext(), R.string.common_browser_not_found, Toast.LENGTH_SHORT).show();
            FirebaseCrashlytics.getInstance().recordException(activityNotFound);
        }
    }

    void onCallSerivcelineClicked() {
        mServiceLine.callServiceLine(getActivity());
    }

    void onJoeLoginCompleted(int resultCode) {
        // Any other result, including a cancel, leaves the user on this screen without tracking or
        // navigation.
        if (resultCode == Activity.RESULT_OK)
            loginComplete();
    }

    void loginComplete() {
        try {
            mMerkurTracker.onEvent(this, new TrackingEvent(getString(R.string.tracking_action_id_Login), getString(R.string.tracking_action_id_Login), getString(R.string.tracking_label_click)));

            MenuController menuController = ActivityInterfaceResolver.getInterfaceFromObject(getActivity(),
                    MenuController.class);
            if (menuController != null) {
                // Example: with mRedirectMenuItemId 0 the menu shows R.id.nav_start; with any
                // nonzero id that item is shown instead.
                menuController.showMenuItem(mRedirectMenuItemId != 0 ? mRedirectMenuItemId : R.id.nav_start);
            } else {
                Activity parent = getActivity();
                // A host that is neither a MenuController nor a LoginActivity is left unchanged.
                if (parent instanceof LoginActivity) {
                    parent.setResult(Activity.RESULT_OK);
                    parent.finish();
                }
            }
        } catch (Exception e) {
            // Every exception in the tracking and navigation steps is logged as a warning and
            // swallowed, so a failure leaves the screen as it is.
            Log.w(this.getClass().getName(), e.getMessage(), e);
        }
    }

    @Override
    public ScreenInfo getScreenTrackingInfo() {
        return new ScreenInfo(getString(R.string.tracking_screen_id_Login));
    }
}
