/*
 * Robolectric tests walk the login, registration and migration screens and the password and token
 * handling against the stub backend. The web login is played by handing the page's WebViewClient a
 * redirect URL that carries a code issued by the backend (redirect). Robolectric only records
 * started activities, so each step's result is passed back by hand with receiveResult to the
 * activity that started it, innermost first. Small helpers open the login screen, click and
 * capture the started intent, and read form fields and the latest dialog's message. errorMapping
 * checks getAppServiceError on hand-built exceptions alone.
 */
package at.calnoren.merkur.gui.usermanagement;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import at.calnoren.merkur.AppHarness;
import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.application.MerkurPreferences;
import at.calnoren.merkur.application.TestSession;
import at.calnoren.merkur.business.repositories.IUserRepository;
import at.calnoren.merkur.business.rest.AppServiceErrors;
import at.calnoren.merkur.entities.BonusClubText;
import at.calnoren.merkur.gui.activities.MainActivity_;
import at.calnoren.merkur.gui.menu.MenuController;
import at.calnoren.merkur.gui.widgets.CustomNavigationView;
import at.calnoren.merkur.legacy.interfaces.entities.RECustomer;
import at.calnoren.merkur.stubs.backend.StubBackend;
import at.lordenex.merkurapp.R;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

import static at.calnoren.merkur.business.rest.AppServiceErrorsKt.getAppServiceError;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Login, registration, migration to jö and the token flows. The run plays the jö web login: it redirects with a code from the stub. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Stub backend shared by all tests, set once before the class. Tests issue login codes, expire
     * tokens and switch it offline through it.
     */
    private static StubBackend backend;

    @BeforeClass
    public static void backend() throws Exception {
        backend = AppHarness.backend();
    }

    /** Login (redirect to the card) → jö login → signed in, user menu shown, the card opens. */
    @Test
    public void joeLogin() {
        // Passing nav_card as the redirect item makes a successful login go on to the card screen.
        // The card number text awaited below confirms this.
        MainActivity_ main = loginScreen(R.id.nav_card);
        assertTrue(AppHarness.texts(main).contains("Willkommen bei MERKUR"));
        Intent joeIntent = click(main, main.findViewById(R.id.btn_joe_login));
        // A code issued for the known member leads the login activity to finish instead of
        // starting registration.
        JoeLoginActivity_ joe = redirect(joeIntent, backend.issueJoeCode(TestSession.JOE_MEMBER));
        assertTrue(AppHarness.waitFor(joe::isFinishing, 10000));
        // The login activity's result code is delivered to the main screen. That is what makes it
        // sign in and open the card.
        shadowOf(main).receiveResult(joeIntent, shadowOf(joe).getResultCode(), null);
        assertTrue(AppHarness.waitFor(() -> AppHarness.texts(main).contains("Kartennummer: 2900471100019"), 10000));
        assertTrue(users().isJoeLoggedIn());
        Menu menu = ((CustomNavigationView) main.findViewById(R.id.navigation)).getMenu();
        // After login the vouchers item is visible and the login item is hidden.
        assertTrue(menu.findItem(R.id.nav_vouchers).isVisible() && !menu.findItem(R.id.nav_login).isVisible());
    }

    /** jö login via LoginActivity_ (901): other URLs load, no code is swallowed, a spent code (with retry) or no network shows its error. */
    @Test
    public void joeLoginForResult() {
        AppHarness.startProcess();
        // LoginActivity_ is built directly here and carries the same login button as the main
        // screen's login page.
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        Intent joeIntent = click(login, login.findViewById(R.id.btn_joe_login));
        // "spent" is a code the stub rejects with the wrong-credentials message and a retry
        // button, as the asserts below show.
        JoeLoginActivity_ joe = redirect(joeIntent, "spent");
        WebView web = joe.findViewById(R.id.webView);
        WebViewClient page = shadowOf(web).getWebViewClient();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://login.example/"));
        // A URL on the login host returns false, so the WebView loads it itself. Only the redirect
        // page is taken over by the app, and this check shows that ordinary navigation consumes no
        // code.
        assertFalse(page.shouldOverrideUrlLoading(web, "https://login.example/kunden/next"));
        assertTrue(page.shouldOverrideUrlLoading(web, "https://www.shop.example/p/joe-migration"));
        assertTrue(AppHarness.waitFor(() -> dialog().contains("E-Mail-Adresse oder Passwort ist falsch."), 10000));
        assertTrue(AppHarness.texts(ShadowDialog.getLatestDialog()).contains("Erneut versuchen"));
        backend.setOffline(true);
        try {
            // A freshly issued valid code fails while offline and shows the general error dialog.
            // The finally block restores the network even if the wait fails.
            page.shouldOverrideUrlLoading(web, redirectUrl(backend.issueJoeCode(TestSession.JOE_MEMBER)));
            assertTrue(AppHarness.waitFor(() -> dialog().contains("Es ist ein Fehler aufgetreten."), 10000));
        } finally {
            backend.setOffline(false);
        }
        // After both errors the login activity is still open and no one is logged in.
        assertFalse(joe.isFinishing() || users().isHafiLoggedIn());
        page.shouldOverrideUrlLoading(web, redirectUrl(backend.issueJoeCode(TestSession.JOE_MEMBER)));
        assertTrue(AppHarness.waitFor(joe::isFinishing, 10000));
        shadowOf(login).receiveResult(joeIntent, shadowOf(joe).getResultCode(), null);
        // Once the result is passed back, LoginActivity_ finishes itself with RESULT_OK.
        assertTrue(login.isFinishing() && shadowOf(login).getResultCode() == Activity.RESULT_OK);
    }

    /** An unknown jö user registers with the prefilled, locked data; password, terms and privacy are required. */
    @Test
    public void registration() {
        // 0 asks for no redirect after login.
        MainActivity_ main = loginScreen(0);
        Intent joeIntent = click(main, main.findViewById(R.id.btn_joe_login));
        JoeLoginActivity_ joe = redirect(joeIntent, backend.issueJoeCode("lena.gruber@example.at"));
        // For an unknown user the login activity starts registration instead of finishing. peek
        // waits for the intent without taking it off the queue.
        assertTrue(AppHarness.waitFor(() -> shadowOf(joe).peekNextStartedActivity() != null, 10000));
        Intent regIntent = shadowOf(joe).getNextStartedActivity();
        MerkurRegistrationActivity_ reg = Robolectric.buildActivity(MerkurRegistrationActivity_.class, regIntent).setup().get();
        // The form's fields are addressed by child position. Children 0, 2, 5 and 6 hold the
        // heading, e-mail, salutation and first name compared below.
        ViewGroup form = (ViewGroup) ((ViewGroup) reg.findViewById(R.id.scroll_view)).getChildAt(0);
        assertEquals("Fast geschafft! lena.gruber@example.at Frau Lena", text(form, 0) + " " + text(form, 2) + " " + text(form, 5) + " " + text(form, 6));
        // The prefilled fields are disabled, so the user cannot change them.
        assertFalse(form.getChildAt(2).isEnabled() || form.getChildAt(5).isEnabled() || form.getChildAt(6).isEnabled());
        // Child 12 submits the form. With no password and unchecked boxes, it makes children 4, 9
        // and 11 shown.
        form.getChildAt(12).performClick();
        AppHarness.idle();
        assertTrue(form.getChildAt(4).isShown() && form.getChildAt(9).isShown() && form.getChildAt(11).isShown());
        ((EditText) form.getChildAt(3)).setText("Lena-2024!");
        reg.findViewById(R.id.terms_checkbox).performClick();
        reg.findViewById(R.id.privacy_checkbox).performClick();
        // A second submit after entering the password and ticking both boxes succeeds, and
        // registration finishes.
        form.getChildAt(12).performClick();
        assertTrue(AppHarness.waitFor(reg::isFinishing, 10000));
        shadowOf(joe).receiveResult(regIntent, shadowOf(reg).getResultCode(), null);
        // Results go back in reverse start order, registration to the login activity and then the
        // login activity to the main screen. Skipping either step leaves the main screen without
        // the linked-account dialog.
        shadowOf(main).receiveResult(joeIntent, shadowOf(joe).getResultCode(), null);
        assertTrue(AppHarness.waitFor(() -> dialog().contains("Dein Konto ist jetzt mit jö verbunden."), 10000));
        assertTrue(users().isJoeLoggedIn());
    }

    /** A referenced customer migrates to jö with the checkbox; news then shows the success dialog. */
    @Test
    public void migrationToJoe() {
        AppHarness.startProcess();
        // The member logs in by password before the main screen is launched, so the migration
        // screen has a current customer.
        TestSession.login("maria.hofer@example.at", "Maria-2024!");
        MainActivity_ main = AppHarness.launch(MainActivity_.class).get();
        MigrateToJoeActivity_ migrate = Robolectric.buildActivity(MigrateToJoeActivity_.class, MigrateToJoeActivity_.intent(main).get()).setup().get();
        // Fields are taken by position under the migration text's parent. Child 1 is the checkbox
        // row and child 2 starts the login; the next test uses children 3 and 4.
        ViewGroup form = (ViewGroup) migrate.findViewById(R.id.migration_text).getParent();
        ViewGroup checkboxRow = (ViewGroup) form.getChildAt(1);
        assertEquals(View.VISIBLE, checkboxRow.getVisibility());
        // Ticks the checkbox in the row.
        checkboxRow.getChildAt(0).performClick();
        Intent joeIntent = click(migrate, form.getChildAt(2));
        JoeLoginActivity_ joe = redirect(joeIntent, backend.issueJoeCode("maria.hofer@example.at"));
        assertTrue(AppHarness.texts(joe).contains("Zu jö wechseln"));
        assertTrue(AppHarness.waitFor(joe::isFinishing, 5000));
        // Unlike the other flows, the login's result intent is passed back too, not just its code.
        shadowOf(migrate).receiveResult(joeIntent, shadowOf(joe).getResultCode(), shadowOf(joe).getResultIntent());
        assertTrue(AppHarness.waitFor(migrate::isFinishing, 10000));
        assertEquals(RECustomer.JoeMigrationStatus.SUCCESSFUL_MIGRATION, users().getCurrentCustomer().getJoeMigrationStatus());
        assertTrue(users().isJoeLoggedIn());
        // The success dialog appears once the start page is shown, not when the migration screen
        // finishes.
        main.getInterface(MenuController.class).showMenuItem(R.id.nav_start);
        assertTrue(AppHarness.waitFor(() -> dialog().contains("Dein Konto wurde erfolgreich zu jö übertragen."), 10000));
    }

    /** Login and migration: the club's web page (toast without browser); service line (dialog without dialer). */
    @Test
    public void joinTheClubAndCallTheServiceLine() {
        MainActivity_ main = loginScreen(0);
        Intent web = click(main, main.findViewById(R.id.txt_joe_register));
        assertEquals(Intent.ACTION_VIEW + " https://www.joe-club.at/registrieren", web.getAction() + " " + web.getDataString());
        main.findViewById(R.id.btn_call_serviceline).performClick();
        AppHarness.idle();
        // With no dialer installed, the service-line button shows the number in a dialog instead
        // of starting an activity.
        assertTrue(dialog().contains("Du erreichst uns unter +43 000 000000."));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dialer";
        // Registers an activity that resolves ACTION_DIAL. The same button then starts a dial
        // intent instead of opening the dialog.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL), dialer);
        Intent dial = click(main, main.findViewById(R.id.btn_call_serviceline));
        assertEquals(Intent.ACTION_DIAL + " tel:+43 000 000000", dial.getAction() + " " + dial.getDataString());
        MigrateToJoeActivity_ migrate = Robolectric.buildActivity(MigrateToJoeActivity_.class).setup().get();
        ViewGroup form = (ViewGroup) migrate.findViewById(R.id.migration_text).getParent();
        // On the migration screen, child 3 is the register link and child 4 the service line; both
        // give the same targets as the login screen.
        assertEquals("https://www.joe-club.at/registrieren", click(migrate, form.getChildAt(3)).getDataString());
        assertEquals("tel:+43 000 000000", click(migrate, form.getChildAt(4)).getDataString());
        // With activity checking on, Robolectric throws ActivityNotFoundException for intents
        // nothing resolves. The register link then shows the no-browser toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.txt_joe_register).performClick();
        assertEquals("Es wurde kein Browser gefunden.", ShadowToast.getTextOfLatestToast());
    }

    /** Wrong password; expired client/CMS/customer tokens renewed on 401, else re-login, else logout. */
    @Test
    public void passwordLoginAndTokens() throws Exception {
        AppHarness.startProcess();
        HttpException wrong = assertThrows(HttpException.class, () -> TestSession.login(TestSession.JOE_MEMBER, "wrong"));
        // The wrong password surfaces as an HttpException that getAppServiceError maps to invalid
        // credentials, and no one is logged in afterwards.
        assertEquals(AppServiceErrors.LOGIN_CREDENTIALS_INVALID, getAppServiceError(wrong));
        assertFalse(users().isHafiLoggedIn());
        TestSession.login(TestSession.JOE_MEMBER, TestSession.JOE_MEMBER_PASSWORD);
        assertEquals(TestSession.JOE_MEMBER, MerkurPreferences.getEmailAddress());
        // After expireTokens(false), the config, CMS terms and customer calls all still succeed,
        // so each renews its token.
        backend.expireTokens(false);
        assertFalse(TestSession.getConfigs().syncConfigsBlocking().isEmpty());
        MerkurApplication_.getInstance().appComponent.cmsRepository().loadTermsBlocking();
        users().syncCustomer();
        backend.expireTokens(true);
        // After expireTokens(true), the sync still succeeds using the stored credentials.
        users().syncCustomer();
        backend.expireTokens(true);
        // Once the stored password no longer matches, the sync fails. The customer is then
        // cleared, the user logged out and the stored e-mail removed.
        MerkurPreferences.setPassword("changed elsewhere");
        assertThrows(HttpException.class, users()::syncCustomer);
        assertTrue(AppHarness.waitFor(() -> users().getCurrentCustomer() == null && !users().isHafiLoggedIn(), 5000));
        assertNull(MerkurPreferences.getEmailAddress());
    }

    /** getAppServiceError: error body codes (known, unknown), 5xx, timeout, unknown host, other I/O, other. */
    @Test
    public void errorMapping() {
        // A 400 body's errorCode picks the error: 23014 maps to EMAIL_ADDRESS_ALREADY_USED and 1
        // to null. A 503 gives the general error despite the same code. Unknown host means a
        // connection error, while a timeout or other I/O error is general. A non-I/O exception
        // maps to null.
        assertEquals(AppServiceErrors.EMAIL_ADDRESS_ALREADY_USED, getAppServiceError(httpError(400, 23014)));
        assertNull(getAppServiceError(httpError(400, 1)));
        assertEquals(AppServiceErrors.GENERAL_SERVICE_ERROR, getAppServiceError(httpError(503, 23014)));
        assertEquals(AppServiceErrors.CONNECTION_ERROR, getAppServiceError(new UnknownHostException()));
        assertEquals(AppServiceErrors.GENERAL_SERVICE_ERROR, getAppServiceError(new SocketTimeoutException()));
        assertEquals(AppServiceErrors.GENERAL_SERVICE_ERROR, getAppServiceError(new IOException()));
        assertNull(getAppServiceError(new IllegalStateException()));
    }

    /**
     * Builds a retrofit error response with a JSON body in which only errorCode varies; message
     * and errorID are fixed.
     */
    private static HttpException httpError(int status, int errorCode) {
        return new HttpException(Response.error(status, ResponseBody.create(MediaType.get("application/json"),
                "{\"message\":\"m\",\"errorCode\":" + errorCode + ",\"errorID\":\"e\"}")));
    }

    private static IUserRepository users() {
        // Looked up on every call rather than cached, so each use gets the repository TestSession
        // currently holds.
        return TestSession.getUsers();
    }

    /** Starts the app, waits for the start page (it brings the login texts), opens Login. */
    private static MainActivity_ loginScreen(int redirectMenuItemId) {
        AppHarness.startProcess();
        MainActivity_ main = AppHarness.launch(MainActivity_.class).get();
        // The wait's result is not asserted, so the login page opens even if the texts never
        // arrive.
        AppHarness.waitFor(() -> !MerkurApplication_.getInstance().appComponent.cmsRepository()
                .getBonusClubText(BonusClubText.Type.STARTSEITE, "login").isEmpty(), 10000);
        Bundle args = new Bundle();
        // The login page reads the menu item to open after a successful login from this argument.
        args.putInt("mRedirectMenuItemId", redirectMenuItemId);
        main.getInterface(MenuController.class).showMenuItem(R.id.nav_login, args);
        AppHarness.idle();
        return main;
    }

    /**
     * Idles after the click so handlers run, then takes the next started intent, which is null if
     * nothing was started.
     */
    private static Intent click(Activity activity, View view) {
        view.performClick();
        AppHarness.idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String redirectUrl(String code) {
        return "https://www.shop.example/p/joe-migration?code=" + code;
    }

    /** Opens the jö login and plays the web page: it redirects to the app with the code. */
    private static JoeLoginActivity_ redirect(Intent intent, String code) {
        JoeLoginActivity_ joe = Robolectric.buildActivity(JoeLoginActivity_.class, intent).setup().get();
        WebView web = joe.findViewById(R.id.webView);
        // Asserts the client takes over the redirect, meaning the app consumes the code rather
        // than loading the page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirectUrl(code)));
        return joe;
    }

    private static String text(ViewGroup form, int child) {
        return ((TextView) form.getChildAt(child)).getText().toString();
    }

    private static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns "" when no dialog exists, so contains() inside polls yields false instead of
        // throwing. Only the txt_message view is read.
        return dialog == null ? "" : ((TextView) dialog.findViewById(R.id.txt_message)).getText().toString();
    }
}
