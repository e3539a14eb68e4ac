/*
 * Static accessors for settings kept in the app's default SharedPreferences, one string key per
 * setting. Every call gets the preferences through the application instance from
 * MerkurApplication_.getInstance(), so none of them works before that instance exists. Setters
 * persist with commit(), which blocks on the disk write. Stored email and password values are run
 * through ApiAdapter decryption on read while the stored version code is below 51.
 */
package at.calnoren.merkur.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import at.calnoren.merkur.util.ApiAdapter;

public class MerkurPreferences {
    //Preference Keys
    private static final String VOUCHER_MOBILE = "VOUCHER_MOBILE";
    /**
     * These strings are the keys written to storage, so renaming one makes existing installs lose
     * that value. The email and password keys use mixed case, unlike the others.
     */
    private static final String EMAIL_ADDRESS = "Emailaddress";
    private static final String PASSWORD = "Password";
    private static final String SHAKE = "SHAKE";
    private static final String ASKED_FOR_SHAKE = "ASKED_FOR_SHAKE";
    private static final String DIALOG_ROUND_UP_HEADLINE = "DIALOG_ROUND_UP_HEADLINE";
    private static final String DIALOG_ROUND_UP_TEXT = "DIALOG_ROUND_UP_TEXT";
    private static final String LEAFLET_STATE = "LEAFLET_STATE";
    private static final String LOCATION_PERMISSION = "LOCATION_PERMISSION";
    private static final String VERSION_CODE = "VERSION_CODE";
    private static final String STOREFINDER_FIRST_LAUNCHED = "STOREFINDER_FIRST_LAUNCHED";
    private static final String SHOPPING_DASHBOARD_INFO_TITLE = "SHOPPING_DASHBOARD_INFO_TITLE";
    private static final String SHOPPING_DASHBOARD_INFO_MESSAGE = "SHOPPING_DASHBOARD_INFO_MESSAGE";


    /**
     * Every accessor uses this application instance and takes no Context from the caller.
     */
    private static Context getContext() {
        return MerkurApplication_.getInstance();
    }

    /**
     * Stores the password unchanged. Android treats putString with null as removing the key, and
     * getPassword then returns null.
     */
    public static void setPassword(String password) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PASSWORD, password);
        // commit() writes synchronously on the calling thread, and its boolean result is ignored
        // here.
        editor.commit();
    }

    public static String getPassword() {
        return getPassword(true);
    }

    /**
     * Reads with "" as the default and decrypts only when three things hold: the value is not
     * empty, the flag is set and the stored version code is below 51. If no version code was ever
     * stored it reads -1, so a saved "abc" would still go through decryption.
     */
    @Deprecated
    private static String getPassword(boolean withDecryption) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        String password = preferences.getString(PASSWORD, "");

        if (getVersionCode() < 51 && !password.equals("") & withDecryption) {
            password = ApiAdapter.decryptPreferenceValue(PASSWORD, password, getContext());
        }
        // Maps an empty or missing password to null, so callers cannot tell those two cases apart.
        return password.equals("") ? null : password;
    }

    public static void setEmailAddress(String emailAddress) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(EMAIL_ADDRESS, emailAddress);
        editor.commit();
    }

    public static String getEmailAddress() {
        return getEmailAddress(true);
    }

    /**
     * Unlike getPassword, the default here is null and an empty string is returned as "" rather
     * than null. Decryption follows the same version-code rule.
     */
    @Deprecated
    private static String getEmailAddress(boolean decryption) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        String emailAddress = preferences.getString(EMAIL_ADDRESS, null);

        // The null check comes first so that equals is never called on a missing value.
        if (emailAddress != null && getVersionCode() < 51 && !emailAddress.equals("") && decryption) {
            emailAddress = ApiAdapter.decryptPreferenceValue(EMAIL_ADDRESS, emailAddress, getContext());
        }

        return emailAddress;
    }

    public static void setUseShakeEffect(boolean value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(SHAKE, value);
        editor.commit();
    }

    public static boolean getUseShakeEffect() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        return preferences.getBoolean(SHAKE, false);
    }

    public static boolean getAskedForShake() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        return preferences.getBoolean(ASKED_FOR_SHAKE, false);
    }

    public static void setAskedForShake(boolean value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(ASKED_FOR_SHAKE, value);
        editor.commit();
    }

    /**
     * Defaults to true when the key was never written; this class has no setter for it.
     */
    public static boolean getManageVoucherMobile() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        return preferences.getBoolean(VOUCHER_MOBILE, true);
    }

    /**
     * Returns null until a headline has been stored, or after null was set, which removes the key.
     */
    public static String getDialogRoundUpHeadline() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        return preferences.getString(DIALOG_ROUND_UP_HEADLINE, null);
    }

    public static void setDialogRoundUpHeadline(String value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(DIALOG_ROUND_UP_HEADLINE, value);
        editor.commit();
    }

    public static void setShoppingDashboardInfoTitle(String value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SHOPPING_DASHBOARD_INFO_TITLE, value);
        editor.commit();
    }

    /**
     * Returns null when unset, just like the message getter below.
     */
    public static String getShoppingDashboardInfoTitle() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        return preferences.getString(SHOPPING_DASHBOARD_INFO_TITLE, null);
    }

    public static void setShoppingDashboardInfoMessage(String value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SHOPPING_DASHBOARD_INFO_MESSAGE, value);
        editor.commit();
    }

    public static String getShoppingDashboardInfoMessage() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        return preferences.getString(SHOPPING_DASHBOARD_INFO_MESSAGE, null);
    }

    public static String getDialogRoundUpText() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        return preferences.getString(DIALOG_ROUND_UP_TEXT, null);
    }

    public static void setDialogRoundUpText(String value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(DIALOG_ROUND_UP_TEXT, value);
        editor.commit();
    }

    /**
     * The state string is stored and returned exactly as given; this class does not interpret it.
     */
    public static String getLeafletState() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        return preferences.getString(LEAFLET_STATE, null);
    }

    public static void setLeafletState(String value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(LEAFLET_STATE, value);
        editor.commit();
    }

    /**
     * Reads as true until setStorefinderFirstLaunched(false) has been called.
     */
    public static boolean isStorefinderFirstLaunched() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        return preferences.getBoolean(STOREFINDER_FIRST_LAUNCHED, true);
    }

    public static void setStorefinderFirstLaunched(boolean value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(STOREFINDER_FIRST_LAUNCHED, value);
        editor.commit();
    }

    /**
     * Defaults to false, so an install that never stored the value counts as not granted.
     */
    public static boolean getLocationPermission() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        return preferences.getBoolean(LOCATION_PERMISSION, false);
    }

    public static void setLocationPermission(boolean value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(LOCATION_PERMISSION, value);
        editor.commit();
    }

    /**
     * Returns -1 when nothing is stored. The email and password getters compare this value with
     * 51.
     */
    public static int getVersionCode() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        return preferences.getInt(VERSION_CODE, -1);
    }

    /**
     * Writes the constant 92. After this call the stored code is no longer below 51, so the email
     * and password getters stop decrypting.
     */
    public static void setVersionCodeToCurrent() {
        setVersionCode(92);
    }

    /**
     * Accepts any int. Storing a value below 51 turns the decryption of email and password back on
     * when they are read.
     */
    public static void setVersionCode(int versionCode) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(VERSION_CODE, versionCode);
        editor.commit();
    }
}
