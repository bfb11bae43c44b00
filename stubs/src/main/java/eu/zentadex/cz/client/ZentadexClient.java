// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the Czech EET service in-process. A sale
// with the required elements and a valid DIČ gets a new FIK (none in verification mode), and the response carries the
// PKP and BKP the service computes from the sale data; otherwise ServiceException is thrown (3 malformed or incomplete,
// 4 no or unusable key, 6 bad DIČ).
package eu.zentadex.cz.client;

import java.security.PrivateKey;
import java.util.UUID;

import org.w3c.dom.Element;

import eu.zentadex.cz.model.InvoiceRequest;
import eu.zentadex.cz.model.InvoiceResponse;
import eu.zentadex.cz.model.ValidationCode;
import eu.zentadex.exceptions.ServiceException;
import eu.zentadex.utils.Codes;
import eu.zentadex.utils.SecurityParameters;
import eu.zentadex.utils.ServiceClient;
import eu.zentadex.utils.SignatureCredentials;

public class ZentadexClient extends ServiceClient {
    public static final String TEST_URL = "https://pg.eet.cz:443/eet/services/EETServiceSOAP/v3";
    public static final String PRODUCTION_URL = "https://prod.eet.cz:443/eet/services/EETServiceSOAP/v3";

    public ZentadexClient(String url, SecurityParameters securityParameters) {
        super(url, securityParameters, "3", "4");
    }

    public InvoiceResponse registerInvoice(InvoiceRequest request, SignatureCredentials credentials)
            throws ServiceException {
        try {
            PrivateKey key = key(credentials);
            Element message = receive(request.getSoapString(), "Trzba");
            Element header = require(message, "Hlavicka", "uuid_zpravy", "dat_odesl", "prvni_zaslani", "overeni");
            Element data = require(message, "Data", "dic_popl", "id_provoz", "id_pokl", "porad_cis", "dat_trzby",
                    "celk_trzba", "rezim");
            if (!text(data, "dic_popl").matches("CZ\\d{8,10}")) {
                throw new Rejection("6", "dic_popl is not a valid DIČ");
            }
            ValidationCode codes = ValidationCodeGenerator.calculate(key, text(data, "dic_popl"),
                    Integer.valueOf(text(data, "id_provoz")), text(data, "id_pokl"), text(data, "porad_cis"),
                    date(data, "dat_trzby", Codes.ISO_DATE), amount(data, "celk_trzba"));
            // In verification mode the service checks the message but registers nothing.
            InvoiceResponse.Acknowledgement acknowledgement = "true".equals(text(header, "overeni"))
                    ? null : new InvoiceResponse.Acknowledgement(UUID.randomUUID().toString());
            return new InvoiceResponse(acknowledgement, codes.getPkp().getValue(), codes.getBkp().getValue());
        } catch (Exception e) {
            throw rejected(e).toServiceException(null, null);
        }
    }
}
