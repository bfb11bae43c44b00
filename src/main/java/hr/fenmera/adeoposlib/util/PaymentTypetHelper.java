/*
 * Decides whether the current receipt of a PosInterface should start a card or a mobile payment
 * flow, using ReceiptHelper for the payment-type and state checks, and finds a payment type's
 * position in a list by integration id. Both trigger checks read the current receipt from the POS
 * manager and run the state lookup before the return expression, so that receipt must be non-null.
 */
package hr.fenmera.adeoposlib.util;

import hr.fenmera.adeopos.activity.PosInterface;
import hr.fenmera.adeopos.integration.payment.mobile.MobilePaymentHelper;
import hr.fenmera.adeoposlib.dao.generated.PaymentType;
import hr.fenmera.adeoposlib.dao.generated.Receipt;

import java.util.List;

public class PaymentTypetHelper {
    public static boolean shouldTriggerCardPayment(PosInterface posInterface) {
        Receipt currentReceipt = posInterface.getPosManager().getCurrentReceipt();
        boolean isPaymentIntegrationsOnDeviceEnabled = posInterface.getApp().getBasicData().isPosPaymentIntegrationForDeviceEnabled();
        boolean receiptInCancelledState = ReceiptHelper.receiptIsInState(currentReceipt, "397ec52f-5fff-4c33-855e-5e6fc4c17f63");
        boolean isCardPayment = ReceiptHelper.isCardPayment(currentReceipt) && isPaymentIntegrationsOnDeviceEnabled;
        // A zero total never starts a card payment; otherwise the receipt must be unpaid (a null
        // flag counts as unpaid) or be in the fixed state checked above.
        return currentReceipt.getTotal().doubleValue() != 0
                && isCardPayment
                && (currentReceipt.getIsPayed() == null || !currentReceipt.getIsPayed() || receiptInCancelledState);
    }

    public static boolean shouldTriggerMobilePayment(PosInterface posInterface) {
        Receipt currentReceipt = posInterface.getPosManager().getCurrentReceipt();
        boolean isMobilePaymentEnabled = MobilePaymentHelper.isAnyMobilePaymentEnabled(posInterface);
        boolean receiptInCancelledState = ReceiptHelper.receiptIsInState(currentReceipt, "397ec52f-5fff-4c33-855e-5e6fc4c17f63");
        return ReceiptHelper.isMobilePaymentPayment(currentReceipt) && isMobilePaymentEnabled
                && (currentReceipt.getIsPayed() == null || !currentReceipt.getIsPayed() || receiptInCancelledState);
    }

    /**
     * Compares integration ids ignoring case and returns the first matching index; when nothing
     * matches it returns 0, the same value as a match in the first position.
     */
    public static int getIndexOfPaymentTypeInList(List<PaymentType> paymentTypes, PaymentType paymentType) {
        for (int i = 0; i < paymentTypes.size(); i++) {
            if (paymentTypes.get(i).getIntegrationId().equalsIgnoreCase(paymentType.getIntegrationId())) {
                return i;
            }
        }
        return 0;
    }
}
