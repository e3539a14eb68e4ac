/*
 * Each of the seven methods forwards tag and throwable unchanged to the android.util.Log method
 * with the same letter, and only the message passes through String.valueOf. There is no v or wtf
 * level, and a null tag is passed on as it is.
 */
package at.calnoren.merkur.legacy.interfaces.util;

/**
 * android.util.Log that takes null messages (e.g. a null exception message), which
 * android.util.Log rejects; they are written as "null".
 */
public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable tr) {
        android.util.Log.d(tag, String.valueOf(msg), tr);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        android.util.Log.w(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, String.valueOf(msg), tr);
    }
}
