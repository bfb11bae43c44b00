/*
 * Declares the lookups and checks over PaymentType that an implementation provides. It finds one
 * type by integration id, numeric id or tax service code, lists types, and tests integration ids
 * or payment lists for card, mobile, multi-payment and bank-transfer types.
 */
package hr.fenmera.adeoposlib.manager;

import hr.fenmera.adeoposlib.dao.generated.Payment;
import hr.fenmera.adeoposlib.dao.generated.PaymentType;
import hr.fenmera.adeoposlib.dao.generated.Receipt;

import java.util.List;

/**
 * Operations for PaymentType entity
 */
public interface IPaymentTypeManager {

    PaymentType getPaymentType(String integrationId);

    PaymentType getPaymentType(long id);

    PaymentType getPaymentTypeByTaxServiceCode(String taxServiceCode);

    List<PaymentType> getPaymentTypes();

    List<PaymentType> getActivePaymentTypes();

    List<PaymentType> getPaymentTypesForParent(String parentIntegrationId);

    /**
     * Unlike containsCardPayment and containsMobilePayment, which take only a payment list, these
     * two also take the Receipt and a boolean.
     */
    boolean containsOrIsCardPayment(Receipt receipt, List<Payment> editedPaymentList, boolean fromReceipt);

    boolean containsOrIsMobilePayment(Receipt receipt, List<Payment> editedPaymentList, boolean fromReceipt);

    boolean isCardPayment(String paymentTypeIntegrationId);

    boolean isMobilePayment(String paymentTypeIntegrationId);

    boolean isMultiPayment(String paymentTypeIntegrationId);

    boolean isBankTransfer(String paymentTypeIntegrationId);

    List<PaymentType> getPaymentTypesWithoutMultiPayment();

    boolean containsCardPayment(List<Payment> modifiedPayments);

    boolean containsMobilePayment(List<Payment> modifiedPayments);
}
