/*
 * Sends errors, with their stack traces, to the Android log.
 */
package hr.fenmera.adeopos.util;

import android.util.Log;

/**
 * Error logging through android.util.Log.
 */
public class LoggingUtil {

    /**
     * Takes the message from t, so t must not be null.
     */
    public static void e(String tag, Throwable t) {
        Log.e(tag, t.getMessage(), t);
    }

    public static void e(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
