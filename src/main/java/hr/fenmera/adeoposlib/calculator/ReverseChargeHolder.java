package hr.fenmera.adeoposlib.calculator;

import hr.fenmera.adeoposlib.util.NumberUtil;

/**
 * One fixed charge per unit (e.g. a packaging deposit) and the quantity it is charged for.
 */
public class ReverseChargeHolder {

    private final String taxLabel;
    private final double amount;
    private double qty;

    public ReverseChargeHolder(String taxLabel, double amount) {
        this.taxLabel = taxLabel;
        this.amount = amount;
    }

    public String getTaxLabel() {
        return taxLabel;
    }

    /**
     * The charge per unit.
     */
    public double getAmount() {
        return amount;
    }

    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public double getTotal() {
        return NumberUtil.round2(qty * amount);
    }
}
