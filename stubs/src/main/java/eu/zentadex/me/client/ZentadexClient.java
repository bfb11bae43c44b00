// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the Montenegrin service in-process. An
// invoice with the required elements whose IIC and IICSignature equal those recomputed from it gets a new FIC;
// otherwise ServiceException is thrown, carrying a ServiceError and an Error with the code (see EfiClient). A cash
// deposit with the required elements gets a new FCDC; otherwise the response carries the Error.
package eu.zentadex.me.client;

import java.util.UUID;

import eu.zentadex.exceptions.ServiceException;
import eu.zentadex.me.model.RegisterCashDepositRequest;
import eu.zentadex.me.model.RegisterCashDepositResponse;
import eu.zentadex.me.model.RegisterInvoiceRequest;
import eu.zentadex.me.model.RegisterInvoiceResponse;
import eu.zentadex.me.model.ServiceError;
import eu.zentadex.utils.EfiClient;
import eu.zentadex.utils.SecurityParameters;
import eu.zentadex.utils.SignatureCredentials;

public class ZentadexClient extends EfiClient {
    public static final String TEST_URL = "https://efitest.tax.gov.me/fs-v1";
    public static final String PRODUCTION_URL = "https://efi.tax.gov.me/fs-v1";

    public ZentadexClient(String url, SecurityParameters securityParameters) {
        super(url, securityParameters);
    }

    public RegisterInvoiceResponse registerInvoice(RegisterInvoiceRequest request, SignatureCredentials credentials)
            throws ServiceException {
        try {
            checkInvoice(key(credentials), request.getSoapString());
            return new RegisterInvoiceResponse(UUID.randomUUID().toString());
        } catch (Exception e) {
            Rejection r = rejected(e);
            throw r.toServiceException(new ServiceError(r.code), error(r));
        }
    }

    public RegisterCashDepositResponse registerTCRCashBalance(RegisterCashDepositRequest request,
            SignatureCredentials credentials) throws ServiceException {
        try {
            key(credentials);
            checkCashDeposit(request.getSoapString(), "IssuerTIN");
            return new RegisterCashDepositResponse(UUID.randomUUID().toString(), null);
        } catch (Exception e) {
            return new RegisterCashDepositResponse(null, error(rejected(e)));
        }
    }

    private static eu.zentadex.me.model.Error error(Rejection r) {
        return new eu.zentadex.me.model.Error(new eu.zentadex.me.model.Error.Detail(r.code));
    }
}
