// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the Montenegrin invoice identification
// code (IIC) and its signature by the official algorithm (see Codes.iic).
package eu.zentadex.me.client;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.util.Date;

import eu.zentadex.utils.Codes;

public class ICGenerator {
    /** [0] = the IIC signature (upper-case hex), [1] = the IIC (32 upper-case hex digits). */
    public static String[] generateIIC(PrivateKey key, String issuerTin, Date issueDateTime, String invOrdNum,
            String businUnitCode, String tcrCode, String softCode, double totPrice) throws GeneralSecurityException {
        return Codes.iic(key, issuerTin, issueDateTime, invOrdNum, businUnitCode, tcrCode, softCode, totPrice);
    }
}
