/*
 * Loads every ReceiptState once at construction into a map keyed by integration id. It then
 * resolves nine states by fixed ids and builds fixed lists that other code uses to decide whether
 * a receipt may be changed, listed in filters or auto-deleted. The receipt filter list depends on
 * BasicData registration and country flags, which are read only in the constructor. Each getter
 * hands out the same list instance on every call.
 */
package hr.fenmera.adeoposlib.manager;

import hr.fenmera.adeoposlib.dao.generated.ReceiptState;
import hr.fenmera.adeoposlib.model.BasicData;
import hr.fenmera.adeoposlib.repository.IReceiptStateRepository;
import hr.fenmera.adeoposlib.util.StringUtils;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReceiptStateManager implements IReceiptStateManager {

    /**
     * LinkedHashMap keeps repository order; when two states share an integration id, put
     * overwrites and the later one wins.
     */
    private final Map<String, ReceiptState> receiptStateMap = new LinkedHashMap<>();

    private final List<ReceiptState> fullFinalStates;
    private final List<ReceiptState> changeForbiddenStates;
    private final List<ReceiptState> changeForbiddenNotCanceledStates;
    private final List<ReceiptState> changeAllowedStates;
    private final List<ReceiptState> receiptFilterListStates;
    private final List<ReceiptState> autoDeleteAllowedStates;

    public ReceiptStateManager(IReceiptStateRepository stateRepository, BasicData basicData) {

        // The map has to be filled before the getState calls below, which read from it.
        List<ReceiptState> receiptStates = stateRepository.getAllReceiptStates();

        for (ReceiptState receiptState : receiptStates) {
            receiptStateMap.put(receiptState.getIntegrationId(), receiptState);
        }

        // An id missing from the repository makes getState return null, and that null is then
        // stored inside the lists built below.
        ReceiptState openState = getState("bd1b2037-7548-448a-b1be-f480679241e8");
        ReceiptState stornoState = getState("2ec66526-82e8-4548-b588-b2ad3c90aeaa");
        ReceiptState refundedState = getState("9abf3caf-d4a0-4166-b4fd-a85069cb7a41");
        ReceiptState canceledState = getState("397ec52f-5fff-4c33-855e-5e6fc4c17f63");
        ReceiptState issuedState = getState("684a9aaa-93ec-4498-8157-6b5e1f16a9a6");
        ReceiptState calculatedState = getState("01e470ac-e03c-40df-9179-b05c912a3705");
        ReceiptState fiscalizedState = getState("9c3f470c-8208-4fa1-9a8f-d4e79ac30aef");
        ReceiptState repeatFiscalizationState = getState("ff854bbf-cc22-4e0d-b14c-3541ab42a0ec");
        ReceiptState returnToOpenState = getState("916458d7-a56b-4eb7-8368-7927e6112093");

        // Arrays.asList gives fixed-size lists: add or remove throws
        // UnsupportedOperationException. Because the getters return these lists directly, callers
        // share them.
        fullFinalStates = Arrays.asList(canceledState, issuedState, calculatedState, fiscalizedState, repeatFiscalizationState, returnToOpenState);

        changeForbiddenStates = Arrays.asList(refundedState, canceledState, issuedState, calculatedState, fiscalizedState, repeatFiscalizationState, returnToOpenState);

        // Differs from changeForbiddenStates by leaving out issuedState and
        // repeatFiscalizationState.
        changeForbiddenNotCanceledStates = Arrays.asList(refundedState, canceledState, calculatedState, fiscalizedState, returnToOpenState);

        changeAllowedStates = Arrays.asList(openState, stornoState);

        // Croatian companies get the same eight-state list in both branches. Other companies get
        // refundedState only when registration is enabled and the company is not in Serbia. For
        // example, with registration enabled outside Serbia and Croatia, the list is storno,
        // refunded, canceled, issued, calculated.
        if (!basicData.isRsRegistrationEnabled() || basicData.isCompanyInSerbia()) {
            if (basicData.isCompanyInCroatia()) {
                receiptFilterListStates = Arrays.asList(stornoState, refundedState, canceledState, issuedState, calculatedState, fiscalizedState, repeatFiscalizationState, returnToOpenState);
            } else {
                receiptFilterListStates = Arrays.asList(stornoState, canceledState, issuedState, calculatedState);
            }
        } else {
            if (basicData.isCompanyInCroatia()) {
                receiptFilterListStates = Arrays.asList(stornoState, refundedState, canceledState, issuedState, calculatedState, fiscalizedState, repeatFiscalizationState, returnToOpenState);
            } else {
                receiptFilterListStates = Arrays.asList(stornoState, refundedState, canceledState, issuedState, calculatedState);
            }
        }
        // Contains every resolved state except openState and refundedState.
        autoDeleteAllowedStates = Arrays.asList(stornoState, canceledState, issuedState, calculatedState, fiscalizedState, repeatFiscalizationState, returnToOpenState);

    }

    /**
     * Exact, case-sensitive map lookup that returns null for an unknown id.
     */
    @Override
    public ReceiptState getState(String receiptStateIntegrationId) {
        return receiptStateMap.get(receiptStateIntegrationId);
    }

    @Override
    public List<ReceiptState> getChangeForbidenStates() {
        return changeForbiddenStates;
    }

    @Override
    public List<ReceiptState> getFullFinalStates() {
        return fullFinalStates;
    }

    @Override
    public List<ReceiptState> getChangeForbidenNotCanceledStates() {
        return changeForbiddenNotCanceledStates;
    }

    @Override
    public List<ReceiptState> getChangeAllowedStates() {
        return changeAllowedStates;
    }

    @Override
    public List<ReceiptState> getReceiptFilterListStates() {
        return receiptFilterListStates;
    }

    @Override
    public List<ReceiptState> getAutoDeleteAllowedStates() {
        return autoDeleteAllowedStates;
    }

    /**
     * A null state gives false; otherwise integration ids are compared case-insensitively.
     */
    @Override
    public boolean isSameState(ReceiptState receiptState, String stateStr) {
        return receiptState != null && StringUtils.equalsIgnoreCase(receiptState.getIntegrationId(), stateStr);
    }

}
