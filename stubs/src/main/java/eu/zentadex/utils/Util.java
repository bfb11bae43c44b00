// Stand-in for the eu.zentadex fiscalization library (no registry serves it): amount rounding applied before the
// protection codes are computed.
package eu.zentadex.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Util {
    /** Rounds to 2 decimals, half up: 12.345 gives 12.35. */
    public static double roundAmount(double amount) {
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
