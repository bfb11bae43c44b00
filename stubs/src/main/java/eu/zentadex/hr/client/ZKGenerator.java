// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the Croatian protection code (ZKI) by the
// official algorithm.
package eu.zentadex.hr.client;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.util.Date;

import eu.zentadex.hr.model.BrojRacuna;
import eu.zentadex.utils.Codes;

public class ZKGenerator {
    /**
     * MD5 (32 lower-case hex digits) of the SHA1withRSA signature over OIB + "dd.MM.yyyy HH:mm:ss" +
     * BrOznRac + OznPosPr + OznNapUr + amount with 2 decimals and a dot, with no separators.
     */
    public static String zastitniKod(PrivateKey key, String oib, Date dateTime, BrojRacuna brojRacuna, double amount)
            throws GeneralSecurityException {
        String text = oib + Codes.date(dateTime, Codes.CODE_DATE) + brojRacuna.getBrOznRac() + brojRacuna.getOznPosPr()
                + brojRacuna.getOznNapUr() + Codes.amount(amount);
        return Codes.hex(Codes.digest("MD5", Codes.sign(key, "SHA1withRSA", text)));
    }
}
