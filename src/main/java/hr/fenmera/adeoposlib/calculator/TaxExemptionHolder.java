package hr.fenmera.adeoposlib.calculator;

import hr.fenmera.adeoposlib.dao.generated.TaxExemption;

/**
 * The VAT-exempt items of one exemption: their base after discounts, and their total, which is
 * the base plus any taxes other than VAT.
 */
public class TaxExemptionHolder {

    private final TaxExemption taxExemption;
    private double netAmountWithDiscount;
    private double total;

    public TaxExemptionHolder(TaxExemption taxExemption) {
        this.taxExemption = taxExemption;
    }

    public TaxExemption getTaxExemption() {
        return taxExemption;
    }

    public double getNetAmountWithDiscount() {
        return netAmountWithDiscount;
    }

    public void setNetAmountWithDiscount(double netAmountWithDiscount) {
        this.netAmountWithDiscount = netAmountWithDiscount;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }
}
