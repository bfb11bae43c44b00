/*
 * Declares how ReceiptState objects are fetched by integration id, listed in named groups, and
 * compared with a state given as a string.
 */
package hr.fenmera.adeoposlib.manager;

import hr.fenmera.adeoposlib.dao.generated.ReceiptState;

import java.util.List;

/**
 * Operations for ReceiptState entity
 */
public interface IReceiptStateManager {

    ReceiptState getState(String receiptStateIntegrationId);

    List<ReceiptState> getChangeForbidenStates();

    List<ReceiptState> getFullFinalStates();

    List<ReceiptState> getChangeForbidenNotCanceledStates();

    List<ReceiptState> getChangeAllowedStates();

    List<ReceiptState> getReceiptFilterListStates();

    List<ReceiptState> getAutoDeleteAllowedStates();

    /**
     * Compares a state object against a string rather than against another ReceiptState.
     */
    boolean isSameState(ReceiptState receiptState, String stateStr);
}
