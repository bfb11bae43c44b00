/*
 * Finds the receipts that a ReceiptFilter selects and returns them as a list.
 */
package hr.fenmera.adeoposlib.repository;

import hr.fenmera.adeoposlib.dao.generated.Receipt;
import hr.fenmera.adeoposlib.repository.filter.ReceiptFilter;

import java.util.List;

public interface IReceiptRepository {

    List<Receipt> find(ReceiptFilter filter);
}
