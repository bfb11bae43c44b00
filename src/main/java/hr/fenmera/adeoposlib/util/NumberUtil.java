/*
 * Rounds doubles to 2 or 4 decimals and turns them into text through two private helpers. round
 * goes through BigDecimal, and format builds a new DecimalFormat on each call. The public format
 * methods differ only in grouping, in the number of decimals, and in whether they use US symbols
 * or the default locale's.
 */
package hr.fenmera.adeoposlib.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Rounding (half up) and number formats. The formats have 2 decimals unless decimals are given;
 * the locale formats use the default locale's separators.
 */
public class NumberUtil {

    public static double round2(double value) {
        return round(value, 2);
    }

    public static double round4(double value) {
        return round(value, 4);
    }

    /**
     * BigDecimal.valueOf works from the double's shortest decimal text, so 2.675 rounds to 2.68
     * under HALF_UP rather than by its binary value.
     */
    private static double round(double value, int decimals) {
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Minimum and maximum fraction digits are both set to decimals. So 1234.5 with 2 decimals and
     * US symbols becomes 1,234.50 with grouping and 1234.50 without it.
     */
    private static String format(double value, int decimals, boolean grouping, DecimalFormatSymbols symbols) {
        DecimalFormat format = new DecimalFormat(grouping ? "#,##0" : "0", symbols);
        format.setMinimumFractionDigits(decimals);
        format.setMaximumFractionDigits(decimals);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    public static String formatAsDecimalWithDotSeparator(double value) {
        return format(value, 2, true, DecimalFormatSymbols.getInstance(Locale.US));
    }

    public static String formatAsDecimalWithDotSeparatorWithoutGrouping(Double value) {
        return format(value, 2, false, DecimalFormatSymbols.getInstance(Locale.US));
    }

    /**
     * A null value prints as 0.
     */
    public static String formatAsDecimalWithLocaleSeparator(Double value) {
        return formatAsDecimalWithLocaleSeparator(value == null ? 0 : value, 2);
    }

    public static String formatAsDecimalWithLocaleSeparator(double value, int decimals) {
        // A locale with a comma decimal separator and dot grouping prints 1234.5 as 1.234,50.
        return format(value, decimals, true, DecimalFormatSymbols.getInstance());
    }

    public static String formatAsDecimalWithLocaleSeparatorWithoutGrouping(double value) {
        return formatAsDecimalWithLocaleSeparatorWithoutGrouping(value, 2);
    }

    public static String formatAsDecimalWithLocaleSeparatorWithoutGrouping(double value, int decimals) {
        return format(value, decimals, false, DecimalFormatSymbols.getInstance());
    }
}
