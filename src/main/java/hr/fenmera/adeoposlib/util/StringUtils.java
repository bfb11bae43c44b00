package hr.fenmera.adeoposlib.util;

import android.util.Base64;

/**
 * Null-safe string helpers.
 */
public class StringUtils {

    public static boolean isNotEmpty(String s) {
        return s != null && !s.isEmpty();
    }

    public static boolean isNullOrEmpty(String s) {
        return !isNotEmpty(s);
    }

    public static boolean isNotEmptyTrimed(String s) {
        return s != null && !s.trim().isEmpty();
    }

    /**
     * Two nulls are equal; a null and a text are not.
     */
    public static boolean equalsIgnoreCase(String s1, String s2) {
        return s1 == null ? s2 == null : s1.equalsIgnoreCase(s2);
    }

    /**
     * False for a null or empty text.
     */
    public static boolean isAllDigits(String s) {
        return isNotEmpty(s) && s.chars().allMatch(Character::isDigit);
    }

    /**
     * The text, or "" for null.
     */
    public static String getValue(String s) {
        return s == null ? "" : s;
    }

    public static byte[] decodeBase64ToBinary(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }

    public static String safeReplaceAll(String s, String regex, String replacement) {
        return s == null ? null : s.replaceAll(regex, replacement);
    }

    /**
     * Null for a null or empty text, otherwise the text cut to maxLength characters.
     */
    public static String toNullOrCutToSize(String s, int maxLength) {
        if (isNullOrEmpty(s)) {
            return null;
        }
        return s.length() > maxLength ? s.substring(0, maxLength) : s;
    }
}
