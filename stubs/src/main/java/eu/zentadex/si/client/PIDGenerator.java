// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the Slovenian protection code (ZOI) by
// the official algorithm.
package eu.zentadex.si.client;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.util.Date;

import eu.zentadex.si.model.Identifier;
import eu.zentadex.utils.Codes;

public class PIDGenerator {
    /**
     * MD5 (32 lower-case hex digits) of the SHA256withRSA signature over TaxNumber +
     * "dd.MM.yyyy HH:mm:ss" + InvoiceNumber + BusinessPremiseID + ElectronicDeviceID + amount with
     * 2 decimals and a dot, with no separators.
     */
    public static String calculate(PrivateKey key, String taxNumber, Date issueDateTime, Identifier identifier,
            double amount) throws GeneralSecurityException {
        String text = taxNumber + Codes.date(issueDateTime, Codes.CODE_DATE) + identifier.getInvoiceNumber()
                + identifier.getBusinessPremiseID() + identifier.getElectronicDeviceID() + Codes.amount(amount);
        return Codes.hex(Codes.digest("MD5", Codes.sign(key, "SHA256withRSA", text)));
    }
}
