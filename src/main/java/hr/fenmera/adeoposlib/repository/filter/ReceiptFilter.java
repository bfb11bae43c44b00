/*
 * Holds a single receipt criterion, the id of the canceling receipt, kept as a Long that starts
 * out null.
 */
package hr.fenmera.adeoposlib.repository.filter;

/**
 * Receipt query.
 */
public class ReceiptFilter {

    private Long canceledByReceiptId;

    public Long getCanceledByReceiptId() {
        return canceledByReceiptId;
    }

    public void setCanceledByReceiptId(Long canceledByReceiptId) {
        this.canceledByReceiptId = canceledByReceiptId;
    }
}
