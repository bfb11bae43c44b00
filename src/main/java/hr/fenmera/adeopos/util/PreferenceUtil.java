package hr.fenmera.adeopos.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The app's settings, kept in its default SharedPreferences.
 */
public class PreferenceUtil {

    public static final String KEY_CHANGE_CALCULATION_ENABLED = "change_calculation_enabled";
    public static final String KEY_PRINT_LAST_DEPOSIT_ENABLED = "print_last_deposit_enabled";

    /**
     * Whether receipts print the cash received and the change.
     */
    public static boolean getIsChangeCalculationEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_CHANGE_CALCULATION_ENABLED, false);
    }

    /**
     * Whether recapitulations print the last deposit.
     */
    public static boolean getIsPrintLastDepositEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_PRINT_LAST_DEPOSIT_ENABLED, false);
    }
}
