/*
 * Tests PaymentTypeManager and ReceiptStateManager against in-memory fake repositories built from
 * fixed integration ids. The payment type fake records every filter passed to find and ignores it,
 * returning all eight types. So the list assertions check the manager's own sorting and provider
 * removal, while the recorded filters show what the manager asked for. BasicData sets the country
 * and which mobile providers are on. The receipt state fake returns the nine states in ALL_STATES
 * order.
 */
package hr.fenmera.adeoposlib.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import hr.fenmera.adeoposlib.dao.generated.Payment;
import hr.fenmera.adeoposlib.dao.generated.PaymentType;
import hr.fenmera.adeoposlib.dao.generated.Receipt;
import hr.fenmera.adeoposlib.dao.generated.ReceiptState;
import hr.fenmera.adeoposlib.model.BasicData;
import hr.fenmera.adeoposlib.repository.IPaymentTypeRepository;
import hr.fenmera.adeoposlib.repository.filter.PaymentTypeFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ManagersTest {

    static final String CASH = "2248f00a-3e9c-4ca9-b7c7-672a09edc99f";
    static final String CARD = "1f5cdb7e-3a6c-4aa3-b9f9-36564ee6574a";
    static final String VISA = "0d4f6a3e-1111-4c2b-9a7e-000000000001";
    static final String KEKS = "b257f182-a022-46a3-a9f5-74609505aa4d";
    static final String AIRCASH = "ed640a35-91a7-454d-aee2-f03a4e77e2a3";
    static final String MULTI = "66c3cbd1-be00-4bc4-a590-6004afdbdfab";
    static final String BANK = "04f6b92f-d42c-4cbd-a2aa-b68b29e23f85";
    /** A payment type with no root provider. */
    static final String VOUCHER = "9c1d2e3f-2222-4c2b-9a7e-000000000008";

    /**
     * Builds a payment type. root is the integration id it belongs under, so VISA with root CARD
     * counts as a card. orderNum sets the type's place in sorted lists.
     */
    static PaymentType type(long id, String integrationId, String root, int orderNum, String rsCode) {
        PaymentType type = new PaymentType();
        type.setId(id);
        type.setIntegrationId(integrationId);
        type.setRootIntegrationId(root);
        type.setOrderNum(orderNum);
        type.setRsCode(rsCode);
        return type;
    }

    /**
     * Filters that find received, in call order. JUnit creates a fresh instance for each test
     * method, so each test starts with an empty list.
     */
    private final List<PaymentTypeFilter> filters = new ArrayList<>();

    private final IPaymentTypeRepository repository = new IPaymentTypeRepository() {
        @Override
        public List<PaymentType> getAllPaymentTypes() {
            // Returns a new modifiable list of new types on each call, as the repository contract
            // asks. Changes made in one call therefore never reach another.
            return new ArrayList<>(Arrays.asList(
                    type(1, MULTI, MULTI, 6, null), type(2, CARD, CARD, 3, "K"), type(3, CASH, CASH, 1, "G"),
                    type(4, KEKS, KEKS, 2, null), type(5, VISA, CARD, 4, null), type(6, BANK, BANK, 7, "T"),
                    type(7, AIRCASH, AIRCASH, 5, null), type(8, VOUCHER, null, 8, null)));
        }

        @Override
        public List<PaymentType> find(PaymentTypeFilter filter) {
            filters.add(filter);
            return getAllPaymentTypes();
        }
    };

    /**
     * setAircashPaymentEnabled is always true here, so only keks decides whether a provider is
     * dropped.
     */
    private static BasicData basicData(String country, boolean keks) {
        BasicData basicData = new BasicData();
        basicData.setCompanyCountryAlpha3Code(country);
        basicData.setKeksPaymentEnabled(keks);
        basicData.setAircashPaymentEnabled(true);
        return basicData;
    }

    private static List<String> ids(List<PaymentType> types) {
        List<String> ids = new ArrayList<>();
        for (PaymentType type : types) {
            ids.add(type.getIntegrationId());
        }
        return ids;
    }

    @Test
    public void paymentTypeLookups() {
        PaymentTypeManager manager = new PaymentTypeManager(repository, basicData("HRV", true));
        // Lookups by integration id and by tax service code ignore case: VISA in upper case
        // matches, and t matches T.
        assertEquals(Long.valueOf(5), manager.getPaymentType(VISA.toUpperCase()).getId());
        assertEquals(VISA, manager.getPaymentType(5L).getIntegrationId());
        assertEquals(BANK, manager.getPaymentTypeByTaxServiceCode("t").getIntegrationId());
        // An unknown integration id, an unknown numeric id and an empty code all give null.
        assertNull(manager.getPaymentType("unknown"));
        assertNull(manager.getPaymentType(99L));
        assertNull(manager.getPaymentTypeByTaxServiceCode(""));
    }

    @Test
    public void paymentTypeListsAreSortedWithoutDisabledProviders() {
        PaymentTypeManager manager = new PaymentTypeManager(repository, basicData("HRV", false));
        // Types are sorted by orderNum, with KEKS (2) removed because keks is off: CASH 1, CARD 3,
        // VISA 4, AIRCASH 5, MULTI 6, BANK 7, VOUCHER 8. VOUCHER has no root and stays.
        List<String> expected = Arrays.asList(CASH, CARD, VISA, AIRCASH, MULTI, BANK, VOUCHER);
        assertEquals(expected, ids(manager.getPaymentTypes()));
        assertEquals(expected, ids(manager.getActivePaymentTypes()));
        assertEquals(expected, ids(manager.getPaymentTypesForParent(CARD)));
        assertEquals(expected, ids(manager.getPaymentTypesWithoutMultiPayment()));

        // Three of the four calls above went through find. In order, they asked for active types
        // without the cash check, for CARD together with its children, and for everything except
        // MULTI.
        PaymentTypeFilter active = filters.get(0);
        assertTrue(active.isActive());
        assertFalse(active.isCheckIsPaymentTypeCash());
        assertEquals(CARD, filters.get(1).getParentIntegrationId());
        assertEquals(CARD, filters.get(1).getIntegrationId());
        assertEquals(MULTI, filters.get(2).getExcludeIntegrationId());

        PaymentTypeManager montenegro = new PaymentTypeManager(repository, basicData("MNE", true));
        // With keks on, KEKS keeps its place between CASH and CARD.
        assertEquals(Arrays.asList(CASH, KEKS, CARD, VISA, AIRCASH, MULTI, BANK, VOUCHER), ids(montenegro.getActivePaymentTypes()));
        // For MNE, both the active list and the list without multi payment ask for the cash check.
        assertTrue(filters.get(3).isCheckIsPaymentTypeCash());
        montenegro.getPaymentTypesWithoutMultiPayment();
        assertTrue(filters.get(4).isCheckIsPaymentTypeCash());
    }

    private static Payment payment(String paymentTypeId) {
        Payment payment = new Payment();
        payment.setPaymentIntegrationId(paymentTypeId);
        return payment;
    }

    @Test
    public void paymentTypeChecks() {
        PaymentTypeManager manager = new PaymentTypeManager(repository, basicData("HRV", true));
        // VISA counts as a card through its root, CARD.
        assertTrue(manager.isCardPayment(VISA));
        assertFalse(manager.isCardPayment(CASH));
        assertTrue(manager.isMobilePayment(KEKS));
        assertFalse(manager.isMobilePayment(CARD));
        assertTrue(manager.isMultiPayment(MULTI));
        assertFalse(manager.isMultiPayment(CASH));
        assertTrue(manager.isBankTransfer(BANK));
        assertFalse(manager.isBankTransfer(CASH));

        Receipt receipt = new Receipt();
        receipt.setPaymentType(manager.getPaymentType(MULTI));
        receipt.setPaymentList(Arrays.asList(payment(CASH), payment(VISA)));
        List<Payment> edited = Arrays.asList(payment(CASH), payment(AIRCASH));
        // For a multi payment receipt, true checks the receipt's own payments, where VISA is a
        // card. False checks the edited list, where AIRCASH is mobile and there is no card.
        assertTrue(manager.containsOrIsCardPayment(receipt, edited, true));
        assertFalse(manager.containsOrIsCardPayment(receipt, edited, false));
        assertFalse(manager.containsOrIsMobilePayment(receipt, edited, true));
        assertTrue(manager.containsOrIsMobilePayment(receipt, edited, false));
        // Once the receipt's type is card, the type alone decides: the AIRCASH in the edited list
        // no longer makes it a mobile payment.
        receipt.setPaymentType(manager.getPaymentType(CARD));
        assertTrue(manager.containsOrIsCardPayment(receipt, edited, false));
        assertFalse(manager.containsOrIsMobilePayment(receipt, edited, false));
    }

    static final String OPEN = "bd1b2037-7548-448a-b1be-f480679241e8";
    static final String STORNO = "2ec66526-82e8-4548-b588-b2ad3c90aeaa";
    static final String REFUNDED = "9abf3caf-d4a0-4166-b4fd-a85069cb7a41";
    static final String CANCELED = "397ec52f-5fff-4c33-855e-5e6fc4c17f63";
    static final String ISSUED = "684a9aaa-93ec-4498-8157-6b5e1f16a9a6";
    static final String CALCULATED = "01e470ac-e03c-40df-9179-b05c912a3705";
    static final String FISCALIZED = "9c3f470c-8208-4fa1-9a8f-d4e79ac30aef";
    static final String REPEAT = "ff854bbf-cc22-4e0d-b14c-3541ab42a0ec";
    static final String RETURN_TO_OPEN = "916458d7-a56b-4eb7-8368-7927e6112093";
    static final List<String> ALL_STATES = Arrays.asList(OPEN, STORNO, REFUNDED, CANCELED, ISSUED, CALCULATED, FISCALIZED, REPEAT, RETURN_TO_OPEN);

    static ReceiptState state(String integrationId) {
        ReceiptState state = new ReceiptState();
        state.setIntegrationId(integrationId);
        return state;
    }

    private static ReceiptStateManager stateManager(String country, boolean rsRegistration) {
        BasicData basicData = basicData(country, true);
        basicData.setRsRegistrationEnabled(rsRegistration);
        // The receipt state repository has one method, so a lambda serves as the fake. It returns
        // fresh states in ALL_STATES order on each call.
        return new ReceiptStateManager(() -> {
            List<ReceiptState> states = new ArrayList<>();
            for (String id : ALL_STATES) {
                states.add(state(id));
            }
            return states;
        }, basicData);
    }

    private static List<String> stateIds(List<ReceiptState> states) {
        List<String> ids = new ArrayList<>();
        for (ReceiptState state : states) {
            ids.add(state.getIntegrationId());
        }
        return ids;
    }

    @Test
    public void receiptStateGroupsByCountry() {
        // HRV lists every state except OPEN, whatever the RS flag is.
        List<String> croatia = Arrays.asList(STORNO, REFUNDED, CANCELED, ISSUED, CALCULATED, FISCALIZED, REPEAT, RETURN_TO_OPEN);
        assertEquals(croatia, stateIds(stateManager("HRV", true).getReceiptFilterListStates()));
        assertEquals(croatia, stateIds(stateManager("HRV", false).getReceiptFilterListStates()));
        // SRB, even with the RS flag, and SVN without it both lose REFUNDED, FISCALIZED, REPEAT
        // and RETURN_TO_OPEN. SVN with the flag gets REFUNDED back.
        List<String> withoutRefunded = Arrays.asList(STORNO, CANCELED, ISSUED, CALCULATED);
        assertEquals(withoutRefunded, stateIds(stateManager("SRB", true).getReceiptFilterListStates()));
        assertEquals(withoutRefunded, stateIds(stateManager("SVN", false).getReceiptFilterListStates()));
        assertEquals(Arrays.asList(STORNO, REFUNDED, CANCELED, ISSUED, CALCULATED),
                stateIds(stateManager("SVN", true).getReceiptFilterListStates()));

        ReceiptStateManager manager = stateManager("HRV", true);
        // Of all nine states, only OPEN and STORNO allow changes.
        assertEquals(Arrays.asList(OPEN, STORNO), stateIds(manager.getChangeAllowedStates()));
        assertEquals(Arrays.asList(REFUNDED, CANCELED, CALCULATED, FISCALIZED, RETURN_TO_OPEN), stateIds(manager.getChangeForbidenNotCanceledStates()));
        // Auto delete allows every state except OPEN and REFUNDED.
        assertEquals(Arrays.asList(STORNO, CANCELED, ISSUED, CALCULATED, FISCALIZED, REPEAT, RETURN_TO_OPEN), stateIds(manager.getAutoDeleteAllowedStates()));
        // getState returns the same instance on each call for a given id.
        assertSame(manager.getState(OPEN), manager.getState(OPEN));
        // isSameState compares ids ignoring case and returns false for a null state.
        assertTrue(manager.isSameState(manager.getState(OPEN), OPEN.toUpperCase()));
        assertFalse(manager.isSameState(null, OPEN));
    }
}
