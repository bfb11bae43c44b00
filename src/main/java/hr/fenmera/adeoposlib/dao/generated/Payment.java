package hr.fenmera.adeoposlib.dao.generated;

/**
 * Entity Payment: one part of a receipt paid with several payment types.
 */
public class Payment {

    private String paymentIntegrationId;

    public Payment() {
    }

    public String getPaymentIntegrationId() {
        return paymentIntegrationId;
    }

    public void setPaymentIntegrationId(String paymentIntegrationId) {
        this.paymentIntegrationId = paymentIntegrationId;
    }
}
