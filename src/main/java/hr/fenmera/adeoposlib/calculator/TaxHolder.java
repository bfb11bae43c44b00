/*
 * Accumulator for one tax rate. TaxRecapitulationCalculator.addTax creates it with its printed
 * label, then adds each item's net amount and tax, rounding each running sum to 2 decimals.
 */
package hr.fenmera.adeoposlib.calculator;

import hr.fenmera.adeoposlib.util.NumberUtil;

/**
 * The items of one tax rate: their base after discounts and their tax.
 */
public class TaxHolder {

    private final String taxLabel;
    private double netAmountWithDiscount;
    private double tax;

    public TaxHolder(String taxLabel) {
        this.taxLabel = taxLabel;
    }

    public String getTaxLabel() {
        return taxLabel;
    }

    public double getNetAmountWithDiscount() {
        return netAmountWithDiscount;
    }

    public void setNetAmountWithDiscount(double netAmountWithDiscount) {
        this.netAmountWithDiscount = netAmountWithDiscount;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    /**
     * Base plus tax.
     */
    public double getTotal() {
        // The total is rounded again because adding two doubles can drift; for example, 0.1 + 0.2
        // gives 0.30000000000000004 before rounding.
        return NumberUtil.round2(netAmountWithDiscount + tax);
    }
}
