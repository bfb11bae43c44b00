/*
 * Tests the static helpers ReceiptHelper, PaymentTypetHelper, MobilePaymentHelper and
 * PartnerHelper under Robolectric. receipt() builds a bare receipt from a state integration id, a
 * payment type whose own id and root id are the same, and a total. pos() wraps that receipt in
 * anonymous PosManager and PosInterface stubs that return a fixed shift state, units and slip
 * text. Repository calls are observed through lambdas that record their arguments, and EventBus
 * output through a @Subscribe method that keeps the last print event.
 */
package hr.fenmera.adeoposlib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import hr.fenmera.adeopos.AdeoPOSApplication;
import hr.fenmera.adeopos.R;
import hr.fenmera.adeopos.activity.PosInterface;
import hr.fenmera.adeopos.activity.PosManager;
import hr.fenmera.adeopos.eventbus.events.PrintMobilePaymentQRCodeEvent;
import hr.fenmera.adeopos.integration.payment.mobile.MobilePaymentHelper;
import hr.fenmera.adeopos.integration.payment.mobile.model.MobilePaymentTxStatusResponse;
import hr.fenmera.adeoposlib.dao.generated.MeasurementUnit;
import hr.fenmera.adeoposlib.dao.generated.Partner;
import hr.fenmera.adeoposlib.dao.generated.PaymentType;
import hr.fenmera.adeoposlib.dao.generated.PosUser;
import hr.fenmera.adeoposlib.dao.generated.Receipt;
import hr.fenmera.adeoposlib.dao.generated.ReceiptState;
import hr.fenmera.adeoposlib.model.BasicData;
import hr.fenmera.adeoposlib.provider.IRepositoryProvider;
import hr.fenmera.adeoposlib.repository.IPartnerRepository;
import hr.fenmera.adeoposlib.repository.IPosUserRepository;
import hr.fenmera.adeoposlib.repository.ITaxExemptionRepository;
import hr.fenmera.adeoposlib.repository.OrderType;
import hr.fenmera.adeoposlib.repository.filter.PartnerFilter;
import hr.fenmera.adeoposlib.repository.filter.ReceiptFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * Fixed integration ids: the first four stand for receipt states and the rest for payment-type
     * roots, and the helpers recognise a receipt by comparing against them.
     */
    static final String OPEN = "bd1b2037-7548-448a-b1be-f480679241e8";
    static final String REFUNDED = "9abf3caf-d4a0-4166-b4fd-a85069cb7a41";
    static final String CANCELED = "397ec52f-5fff-4c33-855e-5e6fc4c17f63";
    static final String FISCALIZED = "9c3f470c-8208-4fa1-9a8f-d4e79ac30aef";
    static final String CARD = "1f5cdb7e-3a6c-4aa3-b9f9-36564ee6574a";
    static final String KEKS = "b257f182-a022-46a3-a9f5-74609505aa4d";
    static final String SETTLE = "9212530c-5205-46f4-a128-2c58a5d1fdaf";
    static final String FIMA = "5c90ce17-4eef-4cfd-963c-514b0b4edaf8";
    static final String AIRCASH = "ed640a35-91a7-454d-aee2-f03a4e77e2a3";

    private final AdeoPOSApplication app = (AdeoPOSApplication) RuntimeEnvironment.getApplication();

    static Receipt receipt(String stateId, String paymentRootId, double total) {
        Receipt receipt = new Receipt();
        ReceiptState state = new ReceiptState();
        state.setIntegrationId(stateId);
        receipt.setReceiptState(state);
        PaymentType paymentType = new PaymentType();
        paymentType.setIntegrationId(paymentRootId);
        // Both ids are set to the same value, so a helper checks the same way whether it reads the
        // type's own id or its root id.
        paymentType.setRootIntegrationId(paymentRootId);
        receipt.setPaymentType(paymentType);
        receipt.setTotal(total);
        return receipt;
    }

    private PosInterface pos(Receipt current, boolean shiftOpen) {
        // Only the overridden methods return test values; helpers calling anything else get the
        // PosManager defaults.
        PosManager posManager = new PosManager() {
            @Override
            public Receipt getCurrentReceipt() {
                return current;
            }

            @Override
            public boolean isShiftOpen() {
                return shiftOpen;
            }

            @Override
            public List<MeasurementUnit> getAllMeasurementUnits() {
                return Collections.singletonList(new MeasurementUnit());
            }

            // Fixed text lets mobilePaymentHelper assert exactly what the failed-transaction slip
            // prints.
            @Override
            public String getMobilePaymentTxFailedSlipPrinterText(AdeoPOSApplication application, Receipt receipt, String failureMessage) {
                return "FAILED: " + failureMessage;
            }
        };
        return new PosInterface() {
            @Override
            public AdeoPOSApplication getApp() {
                return app;
            }

            @Override
            public PosManager getPosManager() {
                return posManager;
            }
        };
    }

    @Test
    public void receiptHelperStatesAndPayments() {
        Receipt open = receipt(OPEN, CARD, 10);
        Receipt fiscalized = receipt(FISCALIZED, KEKS, 10);
        // Changes are allowed only for an open receipt while the shift is open; a fiscalized
        // receipt is locked even with the shift open.
        assertTrue(ReceiptHelper.receiptChangesAllowed(open, pos(open, true)));
        assertFalse(ReceiptHelper.receiptChangesAllowed(open, pos(open, false)));
        assertFalse(ReceiptHelper.receiptChangesAllowed(fiscalized, pos(fiscalized, true)));
        assertTrue(ReceiptHelper.receiptInFullFinalState(fiscalized));
        assertFalse(ReceiptHelper.receiptInFullFinalState(receipt(REFUNDED, CARD, 1)));
        // A refunded receipt is not fully final yet still has to be synced.
        assertTrue(ReceiptHelper.isSyncRequiredByReceiptState(receipt(REFUNDED, CARD, 1)));
        // A null receipt yields false instead of throwing.
        assertFalse(ReceiptHelper.isSameState(null, OPEN));

        assertTrue(ReceiptHelper.isCardPayment(open));
        assertTrue(ReceiptHelper.isMobilePaymentPayment(fiscalized));
        assertFalse(ReceiptHelper.isMobilePaymentPayment(open));
        assertTrue(ReceiptHelper.isCryptoPayment(receipt(OPEN, FIMA, 1)));

        // With id 7 set, the options menu appears for the fiscalized receipt but not the open one.
        open.setId(7L);
        assertFalse(ReceiptHelper.showReceiptOptionsMenu(open));
        fiscalized.setId(7L);
        assertTrue(ReceiptHelper.showReceiptOptionsMenu(fiscalized));
        assertTrue(ReceiptHelper.receiptsHaveSameId(open, fiscalized));
        // Neither receipt has an integration id set, and that still counts as not the same.
        assertFalse(ReceiptHelper.receiptsHaveSameIntegrationId(open, fiscalized));

        PosUser user = new PosUser();
        user.setFirstName("Ana");
        // With no last name set, the result keeps the trailing space after the first name.
        assertEquals("Ana ", ReceiptHelper.getUserFullName(user));
        assertEquals("", ReceiptHelper.getUserFullName(null));

        List<ReceiptFilter> filters = new ArrayList<>();
        // The lambda records the filter it is given and returns the fiscalized receipt, which the
        // helper must hand back as the same instance.
        assertSame(fiscalized, ReceiptHelper.getReceiptCanceledByThisReceipt(open, filter -> {
            filters.add(filter);
            return Collections.singletonList(fiscalized);
        }));
        // The helper asks for receipts whose canceled-by id equals the current receipt's id, 7.
        assertEquals(Long.valueOf(7), filters.get(0).getCanceledByReceiptId());
        // A null list from the query yields null instead of an exception.
        assertNull(ReceiptHelper.getReceiptCanceledByThisReceipt(open, filter -> null));
    }

    private static Date minutesAgo(int minutes) {
        // The long literal makes the multiplication long, so large minute counts cannot overflow
        // int.
        return new Date(System.currentTimeMillis() - minutes * 60_000L);
    }

    @Test
    public void autofiscalizationWindow() {
        Receipt receipt = receipt(REFUNDED, CARD, 1);
        assertTrue(ReceiptHelper.receiptValidForAutofiscalization(receipt, app));
        receipt.setDate(minutesAgo(3));
        receipt.setTime(minutesAgo(3));
        assertFalse(ReceiptHelper.receiptValidForAutofiscalization(receipt, app));
        receipt.setDate(minutesAgo(30));
        receipt.setTime(minutesAgo(30));
        assertTrue(ReceiptHelper.receiptValidForAutofiscalization(receipt, app));
        int max = app.getResources().getInteger(R.integer.max_minutes_for_auto_fiscalization);
        receipt.setDate(minutesAgo(max + 1));
        receipt.setTime(minutesAgo(max + 1));
        assertFalse(ReceiptHelper.receiptValidForAutofiscalization(receipt, app));
        receipt.setReceiptState(null);
        assertFalse(ReceiptHelper.receiptValidForAutofiscalization(receipt, app));
    }

    @Test
    public void paymentTriggers() {
        BasicData basicData = new BasicData();
        // The helpers read this BasicData object through the app, so the setters called on it
        // later in the test change their results.
        app.setBasicData(basicData);
        Receipt card = receipt(OPEN, CARD, 10);
        // A card payment triggers only when device integration is enabled, the receipt is unpaid
        // or canceled, and the total is not zero.
        assertFalse(PaymentTypetHelper.shouldTriggerCardPayment(pos(card, true)));
        basicData.setPosPaymentIntegrationForDeviceEnabled(true);
        assertTrue(PaymentTypetHelper.shouldTriggerCardPayment(pos(card, true)));
        card.setIsPayed(true);
        assertFalse(PaymentTypetHelper.shouldTriggerCardPayment(pos(card, true)));
        Receipt canceled = receipt(CANCELED, CARD, 10);
        canceled.setIsPayed(true);
        assertTrue(PaymentTypetHelper.shouldTriggerCardPayment(pos(canceled, true)));
        assertFalse(PaymentTypetHelper.shouldTriggerCardPayment(pos(receipt(OPEN, CARD, 0), true)));

        Receipt keks = receipt(OPEN, KEKS, 0);
        assertFalse(PaymentTypetHelper.shouldTriggerMobilePayment(pos(keks, true)));
        // A mobile payment triggers only once that payment scheme is enabled, and never for a card
        // receipt.
        basicData.setSettlePaymentEnabled(true);
        assertTrue(PaymentTypetHelper.shouldTriggerMobilePayment(pos(keks, true)));
        assertFalse(PaymentTypetHelper.shouldTriggerMobilePayment(pos(card, true)));

        List<PaymentType> types = new ArrayList<>();
        for (String id : new String[]{CARD, KEKS, SETTLE}) {
            types.add(receipt(OPEN, id, 0).getPaymentType());
        }
        // The upper-cased id is still found at index 2, so matching ignores case.
        assertEquals(2, PaymentTypetHelper.getIndexOfPaymentTypeInList(types, receipt(OPEN, SETTLE.toUpperCase(), 0).getPaymentType()));
        // An id not in the list gives index 0, not -1.
        assertEquals(0, PaymentTypetHelper.getIndexOfPaymentTypeInList(types, receipt(OPEN, FIMA, 0).getPaymentType()));
    }

    private static MobilePaymentTxStatusResponse status(String status) {
        MobilePaymentTxStatusResponse response = new MobilePaymentTxStatusResponse();
        response.setCurrentStatus(status);
        return response;
    }

    /**
     * Holds the last event that onPrint received; it is set only while this instance is registered
     * on the bus.
     */
    private PrintMobilePaymentQRCodeEvent printed;

    @Subscribe
    public void onPrint(PrintMobilePaymentQRCodeEvent event) {
        printed = event;
    }

    @Test
    public void mobilePaymentHelper() {
        // Lower-case "ok" counts as success, and a null status as failure.
        assertTrue(MobilePaymentHelper.isPaymentSuccessfull(status("ok")));
        assertFalse(MobilePaymentHelper.isPaymentSuccessfull(null));
        assertTrue(MobilePaymentHelper.isRefundSuccessfull(status("REFUNDED")));
        assertTrue(MobilePaymentHelper.isTxInFinalState(status("failed")));
        assertFalse(MobilePaymentHelper.isTxInFinalState(status("PENDING")));
        // Unknown and empty statuses are not final.
        assertFalse(MobilePaymentHelper.isTxInFinalState(status("unknown")));
        assertFalse(MobilePaymentHelper.isTxInFinalState(status("")));

        // A zero transaction is done only for an open receipt; negative amounts are valid only for
        // a canceled receipt of a mobile payment type, and a card type is never valid.
        assertTrue(MobilePaymentHelper.shouldDoZeroOrNegativeTx(receipt(OPEN, FIMA, 0)));
        assertFalse(MobilePaymentHelper.shouldDoZeroOrNegativeTx(receipt(CANCELED, FIMA, 0)));
        assertTrue(MobilePaymentHelper.isAmountValidForPaymentType(receipt(OPEN, FIMA, 5)));
        assertFalse(MobilePaymentHelper.isAmountValidForPaymentType(receipt(OPEN, KEKS, -5)));
        assertTrue(MobilePaymentHelper.isAmountValidForPaymentType(receipt(CANCELED, AIRCASH, -5)));
        assertFalse(MobilePaymentHelper.isAmountValidForPaymentType(receipt(OPEN, CARD, 5)));
        assertEquals(MobilePaymentHelper.SCHEME_SETTLE, MobilePaymentHelper.getMobilePaymentScheme(receipt(OPEN, SETTLE, 1)));
        assertNull(MobilePaymentHelper.getMobilePaymentScheme(receipt(OPEN, CARD, 1)));
        assertEquals(Integer.valueOf(R.drawable.keks_print), MobilePaymentHelper.getLogoDrawableId(receipt(OPEN, KEKS, 1), true));
        assertEquals(Integer.valueOf(R.drawable.keks), MobilePaymentHelper.getLogoDrawableId(receipt(OPEN, KEKS, 1), false));
        assertNull(MobilePaymentHelper.getLogoDrawableId(receipt(OPEN, CARD, 1), true));

        // Registration must come before printing so onPrint catches the event, and finally
        // unregisters it so the instance stays off the default bus even when an assertion fails.
        EventBus.getDefault().register(this);
        try {
            MobilePaymentHelper.printFailedTxSlip(pos(receipt(OPEN, AIRCASH, 1), true), "timeout");
            // A mobile-payment receipt prints a logo image followed by the slip text; a card
            // receipt has no logo, so only the text remains.
            assertEquals(2, printed.printables.size());
            assertNotNull(printed.printables.get(0).image);
            assertEquals("FAILED: timeout", printed.printables.get(1).text);
            MobilePaymentHelper.printFailedTxSlip(pos(receipt(OPEN, CARD, 1), true), "declined");
            assertEquals(1, printed.printables.size());
            assertEquals("FAILED: declined", printed.printables.get(0).text);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void partnerSearch() {
        List<Object[]> calls = new ArrayList<>();
        // Records each call's filter, limit and order and returns one partner.
        IPartnerRepository partners = (filter, limit, order) -> {
            calls.add(new Object[]{filter, limit, order});
            return Collections.singletonList(new Partner());
        };
        IRepositoryProvider provider = new IRepositoryProvider() {
            @Override
            public IPartnerRepository getPartnerRepository() {
                return partners;
            }

            @Override
            public IPosUserRepository getPosUserRepository() {
                // Left null because partner search uses only the partner repository.
                return null;
            }

            @Override
            public ITaxExemptionRepository getTaxExemptionRepository() {
                return null;
            }
        };
        // A digit string searches by OIB with limit 5 and active partners only; text searches by
        // name; null searches everything with limit 100, ascending by PARTNER_NAME.
        assertEquals(1, PartnerHelper.searchPartners(provider, "12345").size());
        PartnerHelper.searchPartners(provider, "Fen");
        PartnerHelper.searchPartners(provider, null);
        PartnerFilter byOib = (PartnerFilter) calls.get(0)[0];
        assertEquals("12345", byOib.getLikeHrOib());
        assertNull(byOib.getLikePartnerName());
        assertTrue(byOib.getIsActive());
        assertEquals(5, calls.get(0)[1]);
        PartnerFilter byName = (PartnerFilter) calls.get(1)[0];
        assertEquals("Fen", byName.getLikePartnerName());
        assertNull(byName.getLikeHrOib());
        PartnerFilter all = (PartnerFilter) calls.get(2)[0];
        assertNull(all.getLikePartnerName());
        assertEquals(100, calls.get(2)[1]);
        assertEquals(OrderType.ASCENDING, ((hr.fenmera.adeoposlib.repository.ResultOrder) calls.get(2)[2]).getOrderType());
        assertEquals("PARTNER_NAME", ((hr.fenmera.adeoposlib.repository.ResultOrder) calls.get(2)[2]).getProperty().columnName);
    }
}
