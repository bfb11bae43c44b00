/*
 * Answers questions about payment types by reading PaymentType records from an
 * IPaymentTypeRepository, either as the full list or through a PaymentTypeFilter query. Every
 * list-returning method passes its result through cleanUnused, which drops types whose root
 * provider is switched off in BasicData. It then sorts that list in place by order number with
 * PaymentTypeOrderNumComparator. The single lookups scan the full list and, when nothing matches,
 * log a PaymentTypeNotFoundException and return null rather than throwing. The card, mobile and
 * multi-payment checks build on those lookups, resolving a receipt's type or each payment's
 * integration id through getPaymentType(String).
 */
package hr.fenmera.adeoposlib.manager;

import hr.fenmera.adeopos.util.LoggingUtil;
import hr.fenmera.adeoposlib.dao.generated.Payment;
import hr.fenmera.adeoposlib.dao.generated.PaymentType;
import hr.fenmera.adeoposlib.dao.generated.Receipt;
import hr.fenmera.adeoposlib.exception.PaymentTypeNotFoundException;
import hr.fenmera.adeoposlib.model.BasicData;
import hr.fenmera.adeoposlib.repository.IPaymentTypeRepository;
import hr.fenmera.adeoposlib.repository.filter.PaymentTypeFilter;
import hr.fenmera.adeoposlib.util.StringUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

public class PaymentTypeManager implements IPaymentTypeManager {

    /**
     * Log tag holding the fully qualified class name, passed to LoggingUtil.e when a lookup finds
     * nothing.
     */
    private final static String TAG = PaymentTypeManager.class.getName();

    private final IPaymentTypeRepository paymentTypeRepository;
    /**
     * Supplies the company-country checks and the provider enable flags, read on every list call
     * rather than cached at construction.
     */
    private final BasicData mBasicData;

    public PaymentTypeManager(IPaymentTypeRepository paymentTypeRepository, BasicData basicData) {
        this.paymentTypeRepository = paymentTypeRepository;
        this.mBasicData = basicData;
    }

    /**
     * Returns the first type in repository order whose integration id matches case-insensitively;
     * a null argument matches nothing because equalsIgnoreCase(null) is false. The exception is
     * built only so it can be logged, and callers receive null on a miss.
     */
    @Override
    public PaymentType getPaymentType(String integrationId) {
        List<PaymentType> paymentTypes = paymentTypeRepository.getAllPaymentTypes();
        for (PaymentType paymentType : paymentTypes) {
            if (paymentType.getIntegrationId().equalsIgnoreCase(integrationId)) {
                return paymentType;
            }
        }
        PaymentTypeNotFoundException exception = new PaymentTypeNotFoundException("PaymentType with IntegrationId:" + integrationId + "not found");
        LoggingUtil.e(TAG, exception);
        return null;
    }

    /**
     * Same linear scan as the string lookup, but with exact numeric equality on the id; a miss is
     * logged and yields null.
     */
    @Override
    public PaymentType getPaymentType(long id) {
        List<PaymentType> paymentTypes = paymentTypeRepository.getAllPaymentTypes();
        for (PaymentType paymentType : paymentTypes) {
            if (paymentType.getId() == id) {
                return paymentType;
            }
        }
        PaymentTypeNotFoundException exception = new PaymentTypeNotFoundException("PaymentType with id:" + id + "not found");
        LoggingUtil.e(TAG, exception);
        return null;
    }

    /**
     * Compares against the rs code case-insensitively; when StringUtils.isNotEmpty rejects the
     * code, no element can match, so the whole list is scanned and the not-found path runs.
     */
    @Override
    public PaymentType getPaymentTypeByTaxServiceCode(String taxServiceCode) {
        List<PaymentType> paymentTypes = paymentTypeRepository.getAllPaymentTypes();
        for (PaymentType paymentType : paymentTypes) {
            if (StringUtils.isNotEmpty(taxServiceCode) && taxServiceCode.equalsIgnoreCase(paymentType.getRsCode())) {
                return paymentType;
            }
        }
        PaymentTypeNotFoundException exception = new PaymentTypeNotFoundException("PaymentType with taxServiceCode:" + taxServiceCode + "not found");
        LoggingUtil.e(TAG, exception);
        return null;
    }

    @Override
    public List<PaymentType> getPaymentTypes() {
        List<PaymentType> paymentTypes = cleanUnused(paymentTypeRepository.getAllPaymentTypes(), mBasicData);

        // Sorts the cleaned list in place, ascending by order number, so callers get the same list
        // object the cleanup returned.
        Collections.sort(paymentTypes, new PaymentTypeOrderNumComparator());
        return paymentTypes;

    }

    @Override
    public List<PaymentType> getActivePaymentTypes() {
        PaymentTypeFilter filter = new PaymentTypeFilter();
        filter.setActive(true);

        // For companies where isCompanyInALOrME holds, the cash check flag is added on top of the
        // active-only condition.
        if(mBasicData.isCompanyInALOrME()) {
            filter.setCheckIsPaymentTypeCash(true);
        }

        List<PaymentType> paymentTypes = cleanUnused(paymentTypeRepository.find(filter), mBasicData);

        Collections.sort(paymentTypes, new PaymentTypeOrderNumComparator());
        return paymentTypes;
    }

    @Override
    public List<PaymentType> getPaymentTypesForParent(String parentIntegrationId) {
        PaymentTypeFilter filter = new PaymentTypeFilter();
        filter.setParentIntegrationId(parentIntegrationId);
        filter.setIntegrationId(parentIntegrationId);
        // The filter carries the same id as both parent and integration id; results are cleaned
        // and sorted exactly like the other lists.
        List<PaymentType> paymentTypes = cleanUnused(paymentTypeRepository.find(filter), mBasicData);

        Collections.sort(paymentTypes, new PaymentTypeOrderNumComparator());
        return paymentTypes;
    }

    /**
     * The receipt's own type wins first: a card type returns true at once. Otherwise only a
     * multi-payment receipt is inspected further, using its stored payment list when fromReceipt
     * is true or editedPaymentList when false. For example, a multi-payment receipt checked with
     * fromReceipt false and an edited list holding one card payment returns true.
     */
    @Override
    public boolean containsOrIsCardPayment(Receipt receipt, List<Payment> editedPaymentList, boolean fromReceipt) {
        if (isCardPayment(receipt.getPaymentType())) {
            return true;
        }
        // The multi-payment check re-resolves the type from its integration id through
        // getPaymentType.
        if (isMultiPayment(receipt.getPaymentType().getIntegrationId())) {
            return fromReceipt ? containsCardPayment(receipt.getPaymentList()) : containsCardPayment(editedPaymentList);
        }
        return false;
    }

    @Override
    public boolean containsOrIsMobilePayment(Receipt receipt, List<Payment> editedPaymentList, boolean fromReceipt) {
        if (isMobilePayment(receipt.getPaymentType())) {
            return true;
        }
        if (isMultiPayment(receipt.getPaymentType().getIntegrationId())) {
            return fromReceipt ? containsMobilePayment(receipt.getPaymentList()) : containsMobilePayment(editedPaymentList);
        }
        return false;
    }

    /**
     * Card types are recognised by their root integration id, so every child type under the card
     * root counts as a card payment.
     */
    @Override
    public boolean isCardPayment(String paymentTypeIntegrationId) {
        return isCardPayment(getPaymentType(paymentTypeIntegrationId));
    }

    @Override
    public boolean isMobilePayment(String paymentTypeIntegrationId) {
        return isMobilePayment(getPaymentType(paymentTypeIntegrationId));
    }

    /**
     * Looks the type up case-insensitively and then compares its stored integration id against a
     * fixed id, also case-insensitively.
     */
    @Override
    public boolean isMultiPayment(String paymentTypeIntegrationId) {
        return getPaymentType(paymentTypeIntegrationId).getIntegrationId().equalsIgnoreCase("66c3cbd1-be00-4bc4-a590-6004afdbdfab");
    }

    @Override
    public boolean isBankTransfer(String paymentTypeIntegrationId) {
        return getPaymentType(paymentTypeIntegrationId).getIntegrationId().equalsIgnoreCase("04f6b92f-d42c-4cbd-a2aa-b68b29e23f85");
    }

    @Override
    public List<PaymentType> getPaymentTypesWithoutMultiPayment() {
        PaymentTypeFilter filter = new PaymentTypeFilter();
        filter.setActive(true);
        // Identical to getActivePaymentTypes except that the fixed multi-payment integration id is
        // excluded by the filter.
        filter.setExcludeIntegrationId("66c3cbd1-be00-4bc4-a590-6004afdbdfab");

        if(mBasicData.isCompanyInALOrME()) {
            filter.setCheckIsPaymentTypeCash(true);
        }

        List<PaymentType> paymentTypes = cleanUnused(paymentTypeRepository.find(filter), mBasicData);

        Collections.sort(paymentTypes, new PaymentTypeOrderNumComparator());
        return paymentTypes;
    }

    /**
     * Stops at the first card payment; an empty list returns false. Each payment's integration id
     * triggers its own full-list lookup.
     */
    @Override
    public boolean containsCardPayment(List<Payment> modifiedPayments) {
        for (Payment payment : modifiedPayments) {
            if (isCardPayment(payment.getPaymentIntegrationId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean containsMobilePayment(List<Payment> modifiedPayments) {
        for (Payment payment : modifiedPayments) {
            if (isMobilePayment(payment.getPaymentIntegrationId())) {
                return true;
            }
        }
        return false;
    }

    // Removes payment types whose root payment provider is disabled
    private List<PaymentType> cleanUnused(List<PaymentType> allPaymentTypes, BasicData basicData) {
        // A ListIterator lets entries be removed during traversal; the list passed in is modified
        // in place and returned, so it must support removal. Each check pairs one BasicData enable
        // flag with a fixed root integration id.
        for (ListIterator<PaymentType> iterator = allPaymentTypes.listIterator(); iterator.hasNext(); ) {
            PaymentType paymentType = iterator.next();
            if (!basicData.isKeksPaymentEnabled() && "b257f182-a022-46a3-a9f5-74609505aa4d".equals(paymentType.getRootIntegrationId())) {
                iterator.remove();
            }
            if (!basicData.isSettlePaymentEnabled() && "9212530c-5205-46f4-a128-2c58a5d1fdaf".equals(paymentType.getRootIntegrationId())) {
                iterator.remove();
            }
            if (!basicData.isFimaPaymentEnabled() && "5c90ce17-4eef-4cfd-963c-514b0b4edaf8".equals(paymentType.getRootIntegrationId())) {
                iterator.remove();
            }
            if (!basicData.isPaycekPaymentEnabled() && "fde75da9-9333-4fef-b82e-5d25b79b80c7".equals(paymentType.getRootIntegrationId())) {
                iterator.remove();
            }
            if (!basicData.isAircashPaymentEnabled() &&
                    "ed640a35-91a7-454d-aee2-f03a4e77e2a3".equals(paymentType.getRootIntegrationId())) {
                iterator.remove();
            }
        }

        return allPaymentTypes;
    }

    /**
     * Matches only the root integration id, case-insensitively, against the fixed card root id.
     */
    private boolean isCardPayment(PaymentType paymentType) {
        return "1f5cdb7e-3a6c-4aa3-b9f9-36564ee6574a".equalsIgnoreCase(paymentType.getRootIntegrationId());
    }

    /**
     * Unlike the card check, this tests the type's own integration id, not its root, for
     * membership in PaymentType.MOBILE_PAYMENTS.
     */
    private boolean isMobilePayment(PaymentType paymentType) {
        return PaymentType.MOBILE_PAYMENTS.contains(paymentType.getIntegrationId());
    }

    /**
     * Orders ascending by order number; with orderNum 3 and 1 the result is 2, so the type
     * numbered 1 sorts first. Collections.sort is stable, so equal numbers keep repository order.
     */
    public static class PaymentTypeOrderNumComparator implements Comparator<PaymentType> {
        @Override
        public int compare(PaymentType o1, PaymentType o2) {
            return o1.getOrderNum() - o2.getOrderNum();
        }
    }

}
