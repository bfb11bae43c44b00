// Stand-in for the eu.zentadex fiscalization library (no registry serves it): a reference to an earlier invoice.
package eu.zentadex.si.model;

import java.util.Date;

import eu.zentadex.utils.XmlNode;

public class ReferenceInvoice extends XmlNode {
    public void setReferenceInvoiceIdentifier(Identifier v) { put("ReferenceInvoiceIdentifier", v); }
    public void setReferenceInvoiceIssueDateTime(Date v) { put("ReferenceInvoiceIssueDateTime", v); }
}
