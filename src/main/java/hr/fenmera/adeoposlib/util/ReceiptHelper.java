/*
 * Answers yes/no questions about receipts: which state a receipt is in, whether it may change or
 * be auto-fiscalized, whether two receipts are the same, and which payment family its payment type
 * belongs to. State checks all go through isSameState, which compares the state's integration id
 * to fixed ids ignoring case. Payment checks compare the payment type's root integration id to
 * fixed ids.
 */
package hr.fenmera.adeoposlib.util;

import hr.fenmera.adeopos.AdeoPOSApplication;
import hr.fenmera.adeopos.R;
import hr.fenmera.adeopos.activity.PosInterface;
import hr.fenmera.adeoposlib.dao.generated.PosUser;
import hr.fenmera.adeoposlib.dao.generated.Receipt;
import hr.fenmera.adeoposlib.dao.generated.ReceiptState;
import hr.fenmera.adeoposlib.repository.IReceiptRepository;
import hr.fenmera.adeoposlib.repository.filter.ReceiptFilter;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ReceiptHelper {

    /**
     * Changes need all three conditions: the receipt is outside the change-forbidden states, a
     * shift is open, and at least one measurement unit is loaded. Evaluation stops at the first
     * failing condition.
     */
    public static boolean receiptChangesAllowed(Receipt receipt, PosInterface posInterface) {
        return !receiptIsInChangeForbiddenState(receipt)
                && posInterface.getPosManager().isShiftOpen()
                && !posInterface.getPosManager().getAllMeasurementUnits().isEmpty();
    }

    public static boolean receiptIsInChangeForbiddenState(final Receipt receipt) {
        return receiptIsInSomeOfStates(receipt, ReceiptState.changeForbiddenStates);
    }

    public static boolean receiptInFullFinalState(final Receipt receipt) {
        return receiptIsInSomeOfStates(receipt, ReceiptState.fullFinalStates);
    }

    /**
     * The receipt itself must be non-null, while a missing receipt state simply yields false
     * through isSameState.
     */
    public static boolean receiptIsInState(Receipt receipt, String stateIntegrationId) {
        return isSameState(receipt.getReceiptState(), stateIntegrationId);
    }

    /**
     * Returns true on the first listed id that matches; an empty list gives false.
     */
    public static boolean receiptIsInSomeOfStates(Receipt receipt, List<String> integrationStateIds) {
        for (String state : integrationStateIds) {
            if (receiptIsInState(receipt, state)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A receipt qualifies only in one fixed state and when its age in whole minutes lies between
     * the two resource limits, both inclusive. A receipt with no mergeable date passes once the
     * state matches.
     */
    public static boolean receiptValidForAutofiscalization(Receipt receipt, AdeoPOSApplication appApplication) {
        boolean isValid = receiptIsInState(receipt, "9abf3caf-d4a0-4166-b4fd-a85069cb7a41");
        if (!isValid) return false;

        Date receiptDate = DateTimeUtil.mergeDateTime(receipt.getDate(), receipt.getTime());
        // toMinutes truncates, so 119 seconds counts as 1 minute. With a minimum of 2, that
        // receipt is rejected here, while one exactly 2 minutes old goes on to the maximum check.
        if (receiptDate != null && TimeUnit.MILLISECONDS.toMinutes(DateTimeUtil.getCurrentDateTime().getTime() - receiptDate.getTime()) < appApplication.getResources().getInteger(R.integer.min_minutes_for_auto_fiscalization)) {
            return false;
        }

        return receiptDate == null || TimeUnit.MILLISECONDS.toMinutes(DateTimeUtil.getCurrentDateTime().getTime() - receiptDate.getTime()) <= appApplication.getResources().getInteger(R.integer.max_minutes_for_auto_fiscalization);
    }

    /**
     * Null receipts or null ids never count as equal, even when both ids are null.
     */
    public static boolean receiptsHaveSameId(Receipt receipt1, Receipt receipt2) {
        return receipt1 != null
                && receipt1.getId() != null
                && receipt2 != null
                && receipt2.getId() != null
                && receipt1.getId().equals(receipt2.getId());
    }

    public static boolean receiptsHaveSameIntegrationId(Receipt receipt1, Receipt receipt2) {
        return receipt1 != null
                && receipt1.getIntegrationId() != null
                && receipt2 != null
                && receipt2.getIntegrationId() != null
                && receipt1.getIntegrationId().equals(receipt2.getIntegrationId());
    }

    public static boolean isSameState(ReceiptState receiptState, String stateIntegrationId) {
        return receiptState != null && StringUtils.equalsIgnoreCase(receiptState.getIntegrationId(), stateIntegrationId);
    }

    /**
     * A null user gives an empty string; otherwise the first and last names are joined by one
     * space after StringUtils.getValue.
     */
    public static String getUserFullName(PosUser posUser) {
        return posUser != null
                ? String.format("%s %s", StringUtils.getValue(posUser.getFirstName()), StringUtils.getValue(posUser.getLastName()))
                : "";
    }

    /**
     * The menu is offered only for a receipt that has an id and is not in one fixed state.
     */
    public static boolean showReceiptOptionsMenu(Receipt receipt) {
        return receipt != null
                && receipt.getId() != null
                && !receiptIsInState(receipt, "bd1b2037-7548-448a-b1be-f480679241e8");
    }

    /**
     * Uses the change-forbidden state list, so any receipt locked against changes is also reported
     * as needing sync.
     */
    public static boolean isSyncRequiredByReceiptState(Receipt receipt) {
        return receiptIsInChangeForbiddenState(receipt);
    }

    /**
     * Searches for receipts whose canceled-by id equals this receipt's id and returns the first
     * result. A null receipt, a receipt without an id, or no match gives null.
     */
    public static Receipt getReceiptCanceledByThisReceipt(final Receipt receipt, IReceiptRepository receiptRepository) {
        Receipt receiptCanceled = null;

        if (receipt != null && receipt.getId() != null) {
            ReceiptFilter receiptFilter = new ReceiptFilter();
            receiptFilter.setCanceledByReceiptId(receipt.getId());
            List<Receipt> receipts = receiptRepository.find(receiptFilter);
            if (receipts != null && !receipts.isEmpty()) {
                receiptCanceled = receipts.get(0);
            }
        }

        return receiptCanceled;
    }

    /**
     * The receipt and its payment type must be non-null; the fixed id is on the left, so a null
     * root integration id gives false instead of throwing.
     */
    public static boolean isCardPayment(Receipt receipt) {
        return "1f5cdb7e-3a6c-4aa3-b9f9-36564ee6574a".equalsIgnoreCase(receipt.getPaymentType().getRootIntegrationId());
    }

    public static boolean isMobilePaymentPayment(Receipt receipt) {
        // Any one of the five payment-type checks is enough; isCryptoPayment reuses two of these
        // same checks.
        return isKeksPayment(receipt) || isSettlePayment(receipt) || isFimaPayment(receipt) || isPaycekPayment(receipt) || isAircashPayment(receipt);
    }

    public static boolean isKeksPayment(Receipt receipt) {
        return "b257f182-a022-46a3-a9f5-74609505aa4d".equalsIgnoreCase(receipt.getPaymentType().getRootIntegrationId());
    }

    public static boolean isSettlePayment(Receipt receipt) {
        return "9212530c-5205-46f4-a128-2c58a5d1fdaf".equalsIgnoreCase(receipt.getPaymentType().getRootIntegrationId());
    }

    public static boolean isAircashPayment(Receipt receipt) {
        return "ed640a35-91a7-454d-aee2-f03a4e77e2a3".equalsIgnoreCase(receipt.getPaymentType().getRootIntegrationId());
    }

    public static boolean isFimaPayment(Receipt receipt) {
        return "5c90ce17-4eef-4cfd-963c-514b0b4edaf8".equalsIgnoreCase(receipt.getPaymentType().getRootIntegrationId());
    }

    public static boolean isPaycekPayment(Receipt receipt) {
        return "fde75da9-9333-4fef-b82e-5d25b79b80c7".equalsIgnoreCase(receipt.getPaymentType().getRootIntegrationId());
    }

    public static boolean isCryptoPayment(Receipt receipt) {
        return isPaycekPayment(receipt) || isFimaPayment(receipt);
    }
}
