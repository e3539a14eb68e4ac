package at.calnoren.merkur.application;


import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import at.calnoren.merkur.AppHarness;
import at.calnoren.merkur.business.ClientConfigKey;
import at.calnoren.merkur.business.repositories.IReweAppRepository;
import at.calnoren.merkur.stubs.backend.StubBackend;
import at.calnoren.merkur.util.UpgradeUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** App start (N1) and the version rule of the forced update (J40), issue 22. */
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
}
