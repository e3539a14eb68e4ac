package at.calnoren.merkur.application;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import at.calnoren.merkur.AppHarness;
import at.calnoren.merkur.business.ClientConfigKey;
import at.calnoren.merkur.business.repositories.IReweAppRepository;
import at.calnoren.merkur.gui.activities.MainActivity_;
import at.calnoren.merkur.gui.update.ForceUpdateActivity_;
import at.calnoren.merkur.stubs.backend.StubBackend;
import at.calnoren.merkur.util.UpgradeUtil;
import at.lordenex.merkurapp.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App start (N1) and the forced update (J40) of issue 22. */
@RunWith(RobolectricTestRunner.class)
public class AppStartJobsTest {

    private static final String MIN_VERSION = "MININUM_VALID_VERSION_ANDROID";
    private static StubBackend backend;
    private static String seedMinVersion;

    @BeforeClass
    public static void backend() throws Exception {
        backend = AppHarness.backend();
        AppHarness.forgetSingletons();
    }

    @Before
    public void process() {
        AppHarness.startProcess();
    }

    @After
    public void newProcess() throws Exception {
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
        assertTrue(AppHarness.waitFor(() -> configs.getStoresCount() > 0, 10000));
        assertEquals(92, MerkurPreferences.getVersionCode());
        assertFalse(configs.isAppUpdateRequired().getValue());
    }

    @Test
    public void upgradeFromOldVersionSignsOut() {
        TestSession.login(TestSession.JOE_MEMBER, TestSession.JOE_MEMBER_PASSWORD);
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
        seedMinVersion = backend.setConfigValue(MIN_VERSION, "3.12.1.28193");  // the installed one
        configs.syncConfigsBlocking();
        backend.setConfigValue(MIN_VERSION, "3.x");  // unreadable
        configs.syncConfigsBlocking();
        assertFalse(configs.isAppUpdateRequired().getValue());
        backend.setConfigValue(MIN_VERSION, "3.12.2");
        configs.syncConfigsBlocking();
        assertTrue(configs.isAppUpdateRequired().getValue());
    }

    @Test
    public void forcedUpdateReplacesTask() {
        seedMinVersion = backend.setConfigValue(MIN_VERSION, "4.0");
        TestSession.getConfigs().syncConfigsBlocking();
        MainActivity_ main = AppHarness.launch(MainActivity_.class).get();
        AppHarness.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 3000);
        System.out.println("J40 required=" + TestSession.getConfigs().isAppUpdateRequired().getValue()
                + " process=" + androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
        Intent update = shadowOf(main).getNextStartedActivity();
        assertNotNull(update);
        assertEquals(ForceUpdateActivity_.class.getName(), update.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, update.getFlags());

        ForceUpdateActivity_ screen = Robolectric.buildActivity(ForceUpdateActivity_.class, update).setup().get();
        assertTrue(AppHarness.texts(screen).contains("Bitte aktualisieren Sie die App, um sie weiter zu verwenden."));
        screen.findViewById(R.id.activity_force_update_button).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=" + screen.getPackageName()));
    }
}
