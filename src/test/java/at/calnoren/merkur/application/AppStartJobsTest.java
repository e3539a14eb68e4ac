/*
 * Tests app start against the stub backend: stored configs, store loading, the recorded version
 * code, the sign-out when upgrading from an old version code, how the minimum version is compared,
 * and when the forced-update screen appears. Each test starts a fresh process in process() and
 * drops the singletons in newProcess(). The backend is shared by every test, so any test that
 * changes the minimum version keeps the seed value in seedMinVersion, and newProcess writes it
 * back before the next test runs.
 */
package at.calnoren.merkur.application;


import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import at.calnoren.merkur.AppHarness;
import at.calnoren.merkur.business.ClientConfigKey;
import at.calnoren.merkur.business.repositories.IReweAppRepository;
import at.calnoren.merkur.gui.activities.MainActivity_;
import at.calnoren.merkur.gui.update.ForceUpdateActivity_;
import at.calnoren.merkur.stubs.backend.StubBackend;
import at.calnoren.merkur.util.UpgradeUtil;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App start and the version rule of the forced update. */
@RunWith(RobolectricTestRunner.class)
public class AppStartJobsTest {

    /**
     * Backend config key holding the minimum app version; tests change it and then sync.
     */
    private static final String MIN_VERSION = "MININUM_VALID_VERSION_ANDROID";
    private static StubBackend backend;
    /**
     * Seed value of MIN_VERSION, taken from the first setConfigValue in a test. Later changes in
     * the same test do not overwrite it. Null means the seed was left alone.
     */
    private static String seedMinVersion;

    @BeforeClass
    public static void backend() throws Exception {
        backend = AppHarness.backend();
        // Drops singletons before the first test too, so it starts from the same state that
        // newProcess leaves for the ones after it.
        AppHarness.forgetSingletons();
    }

    @Before
    public void process() {
        AppHarness.startProcess();
    }

    @After
    public void newProcess() throws Exception {
        // The seed is restored first, so the next process syncs the original value. Resetting to
        // null means a test that leaves the key alone skips this step.
        if (seedMinVersion != null) {
            backend.setConfigValue(MIN_VERSION, seedMinVersion);
            seedMinVersion = null;
        }
        AppHarness.forgetSingletons();
    }

    @Test
    public void startLoadsConfigsAndStoresAndRecordsVersion() {
        IReweAppRepository configs = TestSession.getConfigs();
        assertEquals("171", configs.getConfigFromDatabase(ClientConfigKey.ORG_ID).getConfigValue());
        assertEquals("Bitte aktualisieren Sie die App, um sie weiter zu verwenden.",
                configs.getConfigFromDatabase(ClientConfigKey.APP_UPDATE_REQUIRED_MESSAGE).getConfigValue());
        // Configs are asserted as soon as the process has started, but stores appear later, hence
        // the wait of up to 10 s.
        assertTrue(AppHarness.waitFor(() -> configs.getStoresCount() > 0, 10000));
        // 92 is the version code recorded at start; the upgrade test expects the same value after
        // it re-records.
        assertEquals(92, MerkurPreferences.getVersionCode());
        assertFalse(configs.isAppUpdateRequired().getValue());
    }

    @Test
    public void upgradeFromOldVersionSignsOut() {
        TestSession.login(TestSession.JOE_MEMBER, TestSession.JOE_MEMBER_PASSWORD);
        // At the recorded version nothing changes. Lowering the code to 50 makes the next upgrade
        // sign out, clear the e-mail and record 92 again.
        UpgradeUtil.upgradeToCurrentVersion(TestSession.getUsers());  // current version: kept
        assertTrue(TestSession.getUsers().isHafiLoggedIn());
        MerkurPreferences.setVersionCode(50);
        UpgradeUtil.upgradeToCurrentVersion(TestSession.getUsers());
        assertFalse(TestSession.getUsers().isHafiLoggedIn());
        assertEquals(null, MerkurPreferences.getEmailAddress());
        assertEquals(92, MerkurPreferences.getVersionCode());
    }

    @Test
    public void versionComparedWithInstalledOne() {
        IReweAppRepository configs = TestSession.getConfigs();
        // Trace: the installed version is not newer, so no update. "3.x" cannot be read and gives
        // no update. "3.2.0" compares 2 against 12 numerically, so it counts as older. "3.12.2" is
        // above 3.12.1, so an update is required.
        seedMinVersion = backend.setConfigValue(MIN_VERSION, "3.12.1.28193");  // the installed one
        configs.syncConfigsBlocking();
        backend.setConfigValue(MIN_VERSION, "3.x");  // unreadable
        configs.syncConfigsBlocking();
        assertFalse(configs.isAppUpdateRequired().getValue());
        backend.setConfigValue(MIN_VERSION, "3.2.0");  // older: its minor part is shorter, not smaller
        configs.syncConfigsBlocking();
        assertFalse(configs.isAppUpdateRequired().getValue());
        backend.setConfigValue(MIN_VERSION, "3.12.2");
        configs.syncConfigsBlocking();
        assertTrue(configs.isAppUpdateRequired().getValue());
    }

    /** A required update opens the update screen in a new task, but only while the app is in front. */
    @Test
    public void requiredUpdateReplacesTheTaskOnceInFront() {
        ActivityController<MainActivity_> main = AppHarness.launch(MainActivity_.class);
        // Paused and stopped means the app is in the background. idleFor moves the looper clock a
        // second so delayed tasks run now. Clearing started activities leaves only those started
        // after the config change.
        main.pause().stop();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(main.get()).clearNextStartedActivities();
        seedMinVersion = backend.setConfigValue(MIN_VERSION, "9.0");
        TestSession.getConfigs().syncConfigsBlocking();
        AppHarness.idle();
        // 9.0 requires an update, but while the activity is stopped nothing is started.
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        main.start();
        AppHarness.idle();
        Intent update = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ForceUpdateActivity_.class.getName(), update.getComponent().getClassName());
        // Compared for equality, so the intent carries exactly these two flags and no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, update.getFlags());
        // Built from the captured intent, the update screen shows the APP_UPDATE_REQUIRED_MESSAGE
        // config checked in the first test.
        ForceUpdateActivity_ screen = Robolectric.buildActivity(ForceUpdateActivity_.class, update).setup().get();
        assertTrue(AppHarness.texts(screen).contains("Bitte aktualisieren Sie die App, um sie weiter zu verwenden."));
    }
}
