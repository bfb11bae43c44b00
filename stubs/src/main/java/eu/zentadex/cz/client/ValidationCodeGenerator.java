// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the Czech (EET) codes PKP and BKP by the
// official algorithm.
package eu.zentadex.cz.client;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.util.Base64;
import java.util.Date;

import eu.zentadex.cz.model.ValidationCode;
import eu.zentadex.utils.Codes;

public class ValidationCodeGenerator {
    /**
     * PKP: Base64 of the SHA256withRSA signature over
     * "dic|businessPremisesId|cashRegisterId|receiptSerial|yyyy-MM-dd'T'HH:mm:ssXXX|amount with 2 decimals".
     * BKP: SHA-1 of the signature bytes, 40 upper-case hex digits in 5 groups of 8 joined by '-'.
     */
    public static ValidationCode calculate(PrivateKey key, String dic, Integer businessPremisesId,
            String cashRegisterId, String receiptSerial, Date saleDateTime, double totalAmount)
            throws GeneralSecurityException {
        String text = String.join("|", dic, String.valueOf(businessPremisesId), cashRegisterId, receiptSerial,
                Codes.date(saleDateTime, Codes.ISO_DATE), Codes.amount(totalAmount));
        byte[] signature = Codes.sign(key, "SHA256withRSA", text);
        String sha1 = Codes.hex(Codes.digest("SHA-1", signature)).toUpperCase();
        StringBuilder bkp = new StringBuilder();
        for (int i = 0; i < sha1.length(); i += 8) {
            bkp.append(i == 0 ? "" : "-").append(sha1, i, i + 8);
        }
        return new ValidationCode(Base64.getEncoder().encodeToString(signature), bkp.toString());
    }
}
