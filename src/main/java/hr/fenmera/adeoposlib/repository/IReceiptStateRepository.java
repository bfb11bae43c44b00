/*
 * Reads every receipt state the app knows as one list.
 */
package hr.fenmera.adeoposlib.repository;

import hr.fenmera.adeoposlib.dao.generated.ReceiptState;

import java.util.List;

public interface IReceiptStateRepository {

    List<ReceiptState> getAllReceiptStates();
}
