package hr.fenmera.adeoposlib.repository.filter;

/**
 * Payment type query. parentIntegrationId and integrationId are combined with OR: a parent together with its children. checkIsPaymentTypeCash keeps only the types marked as cash types for AL and ME.
 */
public class PaymentTypeFilter {

    private boolean active;
    private boolean checkIsPaymentTypeCash;
    private String parentIntegrationId;
    private String integrationId;
    private String excludeIntegrationId;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isCheckIsPaymentTypeCash() {
        return checkIsPaymentTypeCash;
    }

    public void setCheckIsPaymentTypeCash(boolean checkIsPaymentTypeCash) {
        this.checkIsPaymentTypeCash = checkIsPaymentTypeCash;
    }

    public String getParentIntegrationId() {
        return parentIntegrationId;
    }

    public void setParentIntegrationId(String parentIntegrationId) {
        this.parentIntegrationId = parentIntegrationId;
    }

    public String getIntegrationId() {
        return integrationId;
    }

    public void setIntegrationId(String integrationId) {
        this.integrationId = integrationId;
    }

    public String getExcludeIntegrationId() {
        return excludeIntegrationId;
    }

    public void setExcludeIntegrationId(String excludeIntegrationId) {
        this.excludeIntegrationId = excludeIntegrationId;
    }
}
