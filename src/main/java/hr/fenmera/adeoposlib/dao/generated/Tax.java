package hr.fenmera.adeoposlib.dao.generated;

/**
 * Entity Tax: a VAT, consumption or other tax with its rate (percent) or fixed amount per unit.
 */
public class Tax {

    private String integrationId;
    private String label;
    private double percent;
    private double amount;

    public Tax() {
    }

    public String getIntegrationId() {
        return integrationId;
    }

    public void setIntegrationId(String integrationId) {
        this.integrationId = integrationId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
