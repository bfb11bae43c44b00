// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the invoice registration request.
package eu.zentadex.si.model;

import eu.zentadex.utils.Codes;
import eu.zentadex.utils.SoapXml;
import eu.zentadex.utils.XmlNode;

public class InvoiceRequest extends XmlNode {
    public void setHeader(Header v) { put("Header", v); }
    public void setInvoice(Invoice v) { put("Invoice", v); }

    public String getSoapString() {
        return SoapXml.envelope("InvoiceRequest", this, Codes.SI_DATE);
    }
}
