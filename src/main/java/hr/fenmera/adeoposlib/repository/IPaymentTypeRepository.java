/*
 * Reads payment types, either every one of them or only those that a PaymentTypeFilter selects.
 */
package hr.fenmera.adeoposlib.repository;

import hr.fenmera.adeoposlib.dao.generated.PaymentType;
import hr.fenmera.adeoposlib.repository.filter.PaymentTypeFilter;

import java.util.List;

/**
 * Both methods return new, modifiable lists.
 */
public interface IPaymentTypeRepository {

    List<PaymentType> getAllPaymentTypes();

    List<PaymentType> find(PaymentTypeFilter filter);
}
