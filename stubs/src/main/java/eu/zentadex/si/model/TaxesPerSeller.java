// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the taxes of one seller: VAT per rate and
// totals.
package eu.zentadex.si.model;

import java.util.List;

import eu.zentadex.utils.XmlNode;

public class TaxesPerSeller extends XmlNode {
    public List<VAT> getVATs() { return list("VAT"); }
    public void setNontaxableAmount(Double v) { put("NontaxableAmount", v); }
    public void setOtherTaxesAmount(double v) { put("OtherTaxesAmount", v); }
    public void setExemptVATTaxableAmount(double v) { put("ExemptVATTaxableAmount", v); }
}
