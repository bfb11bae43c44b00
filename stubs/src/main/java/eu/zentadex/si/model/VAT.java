// Stand-in for the eu.zentadex fiscalization library (no registry serves it): VAT at one rate: rate, taxable amount,
// tax amount.
package eu.zentadex.si.model;

import eu.zentadex.utils.XmlNode;

public class VAT extends XmlNode {
    public VAT(double taxRate, double taxableAmount) {
        put("TaxRate", taxRate);
        put("TaxableAmount", taxableAmount);
    }

    public double getTaxableAmount() { return num("TaxableAmount"); }
    public void setTaxableAmount(double v) { put("TaxableAmount", v); }
    public double getTaxAmount() { return num("TaxAmount"); }
    public void setTaxAmount(double v) { put("TaxAmount", v); }
}
