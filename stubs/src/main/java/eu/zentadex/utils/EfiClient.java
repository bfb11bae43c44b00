// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the checks of the Albanian and
// Montenegrin services, which run the same e-fiscalization system. Codes: "2" malformed or incomplete message, "0"
// signing failure, "11" IIC or IICSignature not matching the invoice.
package eu.zentadex.utils;

import java.security.PrivateKey;

import org.w3c.dom.Element;

public abstract class EfiClient extends ServiceClient {
    protected EfiClient(String url, SecurityParameters securityParameters) {
        super(url, securityParameters, "2", "0");
    }

    /** Refuses an invoice message with missing elements or with an IIC or IICSignature not made from its data. */
    protected void checkInvoice(PrivateKey key, String soap) throws Exception {
        Element request = receive(soap, "RegisterInvoiceRequest");
        require(request, "Header", "UUID", "SendDateTime");
        Element invoice = require(request, "Invoice", "TypeOfInv", "IsSimplifiedInv", "IssueDateTime", "InvNum",
                "InvOrdNum", "TCRCode", "IsIssuerInVAT", "TotPrice", "OperatorCode", "BusinUnitCode", "SoftCode", "IIC",
                "IICSignature", "IsReverseCharge", "PayMethods", "Seller", "Items");
        Element seller = require(invoice, "Seller", "IDType", "IDNum", "Name");
        String[] iic = Codes.iic(key, text(seller, "IDNum"), date(invoice, "IssueDateTime", Codes.ISO_DATE),
                text(invoice, "InvOrdNum"), text(invoice, "BusinUnitCode"), text(invoice, "TCRCode"),
                text(invoice, "SoftCode"), amount(invoice, "TotPrice"));
        if (!iic[1].equalsIgnoreCase(text(invoice, "IIC")) || !iic[0].equalsIgnoreCase(text(invoice, "IICSignature"))) {
            throw new Rejection("11", "IIC or IICSignature does not match the invoice data");
        }
    }

    /** Refuses a cash deposit message with missing elements; issuer is the issuer id element of the country. */
    protected void checkCashDeposit(String soap, String issuer) throws Rejection {
        Element request = receive(soap, "RegisterCashDepositRequest");
        require(request, "Header", "UUID", "SendDateTime");
        require(request, "CashDeposit", "ChangeDateTime", "Operation", "CashAmt", "TCRCode", issuer);
    }
}
