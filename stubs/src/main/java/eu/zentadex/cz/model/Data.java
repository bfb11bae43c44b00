// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the sale data of an InvoiceRequest (EET
// element names).
package eu.zentadex.cz.model;

import java.util.Date;

import eu.zentadex.utils.XmlNode;

public class Data extends XmlNode {
    /** Attaches this data to the request. */
    public Data(InvoiceRequest request) {
        request.attach("Data", this);
    }

    public void setTaxNumber(String v) { put("dic_popl", v); }
    public void setBusinessPremisesId(Integer v) { put("id_provoz", v); }
    public void setCashRegisterId(String v) { put("id_pokl", v); }
    public void setReceiptSerial(String v) { put("porad_cis", v); }
    public void setSaleDateTime(Date v) { put("dat_trzby", v); }
    public void setTotalAmount(Double v) { put("celk_trzba", v); }
    public void setTotalAmountPerformanceExempted(double v) { put("zakl_nepodl_dph", v); }
    public void setTotalTaxBaseForBasicVatRate(Double v) { put("zakl_dan1", v); }
    public void setTotalVatForBasicVatRate(Double v) { put("dan1", v); }
    public void setTotalTaxBaseForFirstReducedVatRate(Double v) { put("zakl_dan2", v); }
    public void setTotalVatForFirstReducedVatRate(Double v) { put("dan2", v); }
    public void setTotalTaxBaseForSecondReducedVatRate(Double v) { put("zakl_dan3", v); }
    public void setTotalVatForSecondReducedVatRate(Double v) { put("dan3", v); }
    public void setSaleRegime(int v) { put("rezim", v); }
}
