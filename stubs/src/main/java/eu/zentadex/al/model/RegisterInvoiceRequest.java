// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the invoice registration request.
package eu.zentadex.al.model;

import eu.zentadex.utils.Codes;
import eu.zentadex.utils.SoapXml;
import eu.zentadex.utils.XmlNode;

public class RegisterInvoiceRequest extends XmlNode {
    public void setHeader(RequestHeader v) { put("Header", v); }
    public void setInvoice(Invoice v) { put("Invoice", v); }

    public String getSoapString() {
        return SoapXml.envelope("RegisterInvoiceRequest", this, Codes.ISO_DATE);
    }
}
