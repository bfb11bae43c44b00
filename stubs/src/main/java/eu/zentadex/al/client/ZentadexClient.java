// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the Albanian service in-process. An
// invoice with the required elements whose IIC and IICSignature equal those recomputed from it gets a new FIC;
// otherwise ServiceException is thrown (codes: see EfiClient). A cash deposit with the required elements gets a new
// FCDC; otherwise the response carries the error.
package eu.zentadex.al.client;

import java.util.UUID;

import eu.zentadex.al.model.RegisterCashDepositRequest;
import eu.zentadex.al.model.RegisterCashDepositResponse;
import eu.zentadex.al.model.RegisterInvoiceRequest;
import eu.zentadex.al.model.RegisterInvoiceResponse;
import eu.zentadex.exceptions.ServiceException;
import eu.zentadex.utils.EfiClient;
import eu.zentadex.utils.SecurityParameters;
import eu.zentadex.utils.SignatureCredentials;

public class ZentadexClient extends EfiClient {
    public static final String TEST_URL = "https://efiskalizimi-test.tatime.gov.al/FiscalizationService";
    public static final String PRODUCTION_URL = "https://efiskalizimi.tatime.gov.al/FiscalizationService";

    public ZentadexClient(String url, SecurityParameters securityParameters) {
        super(url, securityParameters);
    }

    public RegisterInvoiceResponse registerInvoice(RegisterInvoiceRequest request, SignatureCredentials credentials)
            throws ServiceException {
        try {
            checkInvoice(key(credentials), request.getSoapString());
            return new RegisterInvoiceResponse(UUID.randomUUID().toString());
        } catch (Exception e) {
            throw rejected(e).toServiceException(null, null);
        }
    }

    public RegisterCashDepositResponse registerTCRCashBalance(RegisterCashDepositRequest request,
            SignatureCredentials credentials) throws ServiceException {
        try {
            key(credentials);
            checkCashDeposit(request.getSoapString(), "IssuerNUIS");
            return new RegisterCashDepositResponse(UUID.randomUUID().toString(), null);
        } catch (Exception e) {
            Rejection r = rejected(e);
            return new RegisterCashDepositResponse(null, r.code + ": " + r.getMessage());
        }
    }
}
