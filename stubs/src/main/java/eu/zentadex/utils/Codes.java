// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the formatting, signing and digest steps
// shared by the protection code generators.
package eu.zentadex.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class Codes {
    /** Date-time in the HR ZKI and SI ZOI input. */
    public static final String CODE_DATE = "dd.MM.yyyy HH:mm:ss";
    /** ISO 8601 with offset: CZ PKP and AL/ME IIC input, and the CZ/AL/ME messages. */
    public static final String ISO_DATE = "yyyy-MM-dd'T'HH:mm:ssXXX";
    /** Date-time in HR messages. */
    public static final String HR_DATE = "dd.MM.yyyy'T'HH:mm:ss";
    /** Date-time in SI messages (local time, no offset). */
    public static final String SI_DATE = "yyyy-MM-dd'T'HH:mm:ss";

    private Codes() {
    }

    public static String date(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /** Dot decimal separator, 2 decimals, half up: 125 gives "125.00". */
    public static String amount(double amount) {
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** RSA PKCS#1 v1.5 signature over the UTF-8 bytes of text. */
    public static byte[] sign(PrivateKey key, String algorithm, String text) throws GeneralSecurityException {
        Signature signature = Signature.getInstance(algorithm);
        signature.initSign(key);
        signature.update(text.getBytes(StandardCharsets.UTF_8));
        return signature.sign();
    }

    public static byte[] digest(String algorithm, byte[] data) throws GeneralSecurityException {
        return MessageDigest.getInstance(algorithm).digest(data);
    }

    /**
     * The IIC of Albania and Montenegro (one algorithm): signs "tin|yyyy-MM-dd'T'HH:mm:ssXXX|invOrdNum|businUnitCode|
     * tcrCode|softCode|totPrice with 2 decimals" with SHA256withRSA. [0] = the signature as upper-case hex (the IIC
     * signature), [1] = MD5 of the signature as 32 upper-case hex digits (the IIC).
     */
    public static String[] iic(PrivateKey key, String tin, Date issueDateTime, String invOrdNum, String businUnitCode,
            String tcrCode, String softCode, double totPrice) throws GeneralSecurityException {
        String text = String.join("|", tin, date(issueDateTime, ISO_DATE), invOrdNum, businUnitCode, tcrCode, softCode,
                amount(totPrice));
        byte[] signature = sign(key, "SHA256withRSA", text);
        return new String[] {hex(signature).toUpperCase(), hex(digest("MD5", signature)).toUpperCase()};
    }

    /** Lower-case hex. */
    public static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
