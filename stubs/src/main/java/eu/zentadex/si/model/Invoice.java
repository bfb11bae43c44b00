// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the invoice data of an InvoiceRequest.
package eu.zentadex.si.model;

import java.util.Date;
import java.util.List;

import eu.zentadex.utils.XmlNode;

public class Invoice extends XmlNode {
    public void setTaxNumber(String v) { put("TaxNumber", v); }
    public void setIssueDateTime(Date v) { put("IssueDateTime", v); }
    public void setNumberingStructure(NumberingStructure v) { put("NumberingStructure", v); }
    public void setInvoiceIdentifier(Identifier v) { put("InvoiceIdentifier", v); }
    public List<ReferenceInvoice> getReferenceInvoices() { return list("ReferenceInvoice"); }
    public void setCustomerVATNumber(String v) { put("CustomerVATNumber", v); }
    public void setInvoiceAmount(Double v) { put("InvoiceAmount", v); }
    public void setPaymentAmount(Double v) { put("PaymentAmount", v); }
    public List<TaxesPerSeller> getTaxesPerSeller() { return list("TaxesPerSeller"); }
    public void setOperatorTaxNumber(String v) { put("OperatorTaxNumber", v); }
    public void setForeignOperator(boolean v) { put("ForeignOperator", v); }
    public void setProtectedID(String v) { put("ProtectedID", v); }
    public void setSubsequentSubmit(boolean v) { put("SubsequentSubmit", v); }
}
