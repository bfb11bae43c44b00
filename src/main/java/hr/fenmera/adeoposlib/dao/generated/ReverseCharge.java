package hr.fenmera.adeoposlib.dao.generated;

/**
 * Entity ReverseCharge: a fixed charge per unit (e.g. a packaging deposit).
 */
public class ReverseCharge {

    private String label;
    private double amount;

    public ReverseCharge() {
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
