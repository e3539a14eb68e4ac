package at.calnoren.merkur.util;

import android.content.Context;

/**
 * Reads preference values written by app versions before 51.
 */
public class ApiAdapter {

    /**
     * Versions before 51 stored the e-mail address and the password encrypted. The scheme they
     * used is not part of this code, so the value is returned as stored, without decryption.
     */
    public static String decryptPreferenceValue(String preferenceKey, String storedValue, Context context) {
        // Returns the stored text unchanged, whatever the key; UpgradeUtil signs out customers
        // coming from such versions.
        return storedValue;
    }
}
