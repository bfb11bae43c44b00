// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the sale registration request (EET
// "Trzba").
package eu.zentadex.cz.model;

import eu.zentadex.utils.Codes;
import eu.zentadex.utils.SoapXml;
import eu.zentadex.utils.XmlNode;

public class InvoiceRequest extends XmlNode {
    void attach(String name, XmlNode part) { put(name, part); }

    public String getSoapString() {
        return SoapXml.envelope("Trzba", this, Codes.ISO_DATE);
    }
}
