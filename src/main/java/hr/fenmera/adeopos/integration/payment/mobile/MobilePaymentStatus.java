package hr.fenmera.adeopos.integration.payment.mobile;

/**
 * Status of a mobile payment transaction. A final state no longer changes.
 */
public enum MobilePaymentStatus {
    PENDING(false),
    OK(true),
    FAILED(true),
    REFUNDED(true);

    private final boolean finalState;

    MobilePaymentStatus(boolean finalState) {
        this.finalState = finalState;
    }

    public boolean isFinalState() {
        return finalState;
    }
}
