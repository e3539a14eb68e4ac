package at.calnoren.merkur.util;

import at.calnoren.merkur.application.MerkurPreferences;
import at.calnoren.merkur.business.repositories.IUserRepository;

/**
 * Runs once per start, after the data is loaded, and records the running version code.
 */
public class UpgradeUtil {

    /**
     * Versions before 51 kept the sign-in data in the preferences in a scheme this version cannot
     * read (see {@link ApiAdapter}), so a customer coming from such a version is signed out and
     * signs in again. A fresh install has no sign-in data and is left alone.
     */
    public static void upgradeToCurrentVersion(IUserRepository userRepository) {
        // Must be read before the stored code is overwritten below; later starts see the current
        // code and skip this.
        if (MerkurPreferences.getVersionCode() < 51
                && (MerkurPreferences.getEmailAddress() != null || MerkurPreferences.getPassword() != null)) {
            userRepository.logout();
        }
        // Written on every start, whether or not the customer was signed out.
        MerkurPreferences.setVersionCodeToCurrent();
    }
}
