package at.calnoren.merkur.legacy.interfaces.util;

/**
 * Base64 for TokenGenerator, which uses it from this package; the work is android.util.Base64's.
 */
public class Base64 {

    /**
     * @param flags android.util.Base64 flags; 0 is its DEFAULT (lines of 76 characters, each
     *              ending in a newline)
     */
    public static String encodeToString(byte[] input, int flags) {
        // Flags pass through unchanged; NO_WRAP gives a single line without a trailing newline.
        return android.util.Base64.encodeToString(input, flags);
    }
}
