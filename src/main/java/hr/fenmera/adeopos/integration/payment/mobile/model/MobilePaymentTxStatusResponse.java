package hr.fenmera.adeopos.integration.payment.mobile.model;

/**
 * A mobile payment provider's answer to a transaction status query. currentStatus holds the
 * name of a MobilePaymentStatus.
 */
public class MobilePaymentTxStatusResponse {

    private String currentStatus;

    public String getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }
}
