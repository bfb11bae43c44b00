package hr.fenmera.adeoposlib.dao.generated;

/**
 * Entity Payment: one part of a receipt paid with several payment types.
 */
public class Payment {

    private Long id;
    private String paymentIntegrationId;

    public Payment() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPaymentIntegrationId() {
        return paymentIntegrationId;
    }

    public void setPaymentIntegrationId(String paymentIntegrationId) {
        this.paymentIntegrationId = paymentIntegrationId;
    }
}
