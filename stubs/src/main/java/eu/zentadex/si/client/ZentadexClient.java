// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the Slovenian service (FURS) in-process.
// An invoice with the required elements whose ProtectedID equals the ZOI recomputed from the message gets a new EOR;
// otherwise the response carries an error (S001 malformed or incomplete, S002 no or unusable key, S004 ProtectedID
// mismatch).
package eu.zentadex.si.client;

import java.security.PrivateKey;
import java.util.UUID;

import org.w3c.dom.Element;

import eu.zentadex.si.model.Identifier;
import eu.zentadex.si.model.InvoiceRequest;
import eu.zentadex.si.model.InvoiceResponse;
import eu.zentadex.utils.Codes;
import eu.zentadex.utils.SecurityParameters;
import eu.zentadex.utils.ServiceClient;
import eu.zentadex.utils.SignatureCredentials;

public class ZentadexClient extends ServiceClient {
    public static final String TEST_URL = "https://blagajne-test.fu.gov.si:9002/v1/cash_registers";
    public static final String PRODUCTION_URL = "https://blagajne.fu.gov.si:9003/v1/cash_registers";

    public ZentadexClient(String url, SecurityParameters securityParameters) {
        super(url, securityParameters, "S001", "S002");
    }

    public InvoiceResponse registerInvoice(InvoiceRequest request, SignatureCredentials credentials) {
        try {
            PrivateKey key = key(credentials);
            Element message = receive(request.getSoapString(), "InvoiceRequest");
            require(message, "Header", "MessageID", "DateTime");
            Element invoice = require(message, "Invoice", "TaxNumber", "IssueDateTime", "NumberingStructure",
                    "InvoiceIdentifier", "InvoiceAmount", "PaymentAmount", "TaxesPerSeller", "ProtectedID");
            Element id = require(invoice, "InvoiceIdentifier", "BusinessPremiseID", "ElectronicDeviceID",
                    "InvoiceNumber");
            if (!text(invoice, "TaxNumber").matches("\\d{8}")) {
                throw new Rejection("S001", "TaxNumber must have 8 digits");
            }
            if (text(invoice, "OperatorTaxNumber") == null && !"true".equals(text(invoice, "ForeignOperator"))) {
                throw new Rejection("S001", "OperatorTaxNumber or ForeignOperator is required");
            }
            Identifier identifier = new Identifier(text(id, "BusinessPremiseID"), text(id, "ElectronicDeviceID"),
                    Integer.parseInt(text(id, "InvoiceNumber")));
            String zoi = PIDGenerator.calculate(key, text(invoice, "TaxNumber"),
                    date(invoice, "IssueDateTime", Codes.SI_DATE), identifier, amount(invoice, "InvoiceAmount"));
            if (!zoi.equalsIgnoreCase(text(invoice, "ProtectedID"))) {
                throw new Rejection("S004", "ProtectedID does not match the invoice data");
            }
            return new InvoiceResponse(UUID.randomUUID().toString(), null);
        } catch (Exception e) {
            return new InvoiceResponse(null, new InvoiceResponse.Error(rejected(e).code));
        }
    }
}
