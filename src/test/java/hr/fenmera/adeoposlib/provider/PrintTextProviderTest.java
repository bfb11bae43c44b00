/*
 * Tests the print text providers, which render receipts, order slips, financial and daily reports,
 * resource recapitulations, card and mobile payment slips, a printer test page and a warehouse
 * balance as plain text for a 32-column printer. setUp must run first. It fixes the locale and
 * installs a repository provider whose user and tax exemption stubs feed the names the assertions
 * look for. Each test then calls provider(), which puts a fresh BasicData on the Robolectric
 * application and asks the factory for the country's provider, backed by a stub repository holding
 * a cash and a card payment type. Receipts come from the receipt helpers, which set the fiscal
 * fields and recalculate totals before anything is rendered. The assertions match exact
 * substrings, so column widths, padding and number formats all matter.
 */
package hr.fenmera.adeoposlib.provider;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import hr.fenmera.adeopos.AdeoPOSApplication;
import hr.fenmera.adeopos.integration.payment.card.m2pay.SlipReceiptData;
import hr.fenmera.adeopos.util.PreferenceUtil;
import hr.fenmera.adeoposlib.calculator.AllTaxesHolder;
import hr.fenmera.adeoposlib.calculator.FinancialRecapitulation;
import hr.fenmera.adeoposlib.calculator.ResourceRecapDataHoder;
import hr.fenmera.adeoposlib.calculator.ResourcesRecapitulation;
import hr.fenmera.adeoposlib.calculator.ReverseChargeHolder;
import hr.fenmera.adeoposlib.calculator.TaxExemptionHolder;
import hr.fenmera.adeoposlib.calculator.TaxHolder;
import hr.fenmera.adeoposlib.calculator.TaxRecapitulationCalculator;
import hr.fenmera.adeoposlib.dao.generated.FiscalPeriodTransaction;
import hr.fenmera.adeoposlib.dao.generated.Partner;
import hr.fenmera.adeoposlib.dao.generated.PaymentType;
import hr.fenmera.adeoposlib.dao.generated.PosUser;
import hr.fenmera.adeoposlib.dao.generated.Receipt;
import hr.fenmera.adeoposlib.dao.generated.ReceiptItem;
import hr.fenmera.adeoposlib.dao.generated.Resource;
import hr.fenmera.adeoposlib.dao.generated.ReverseCharge;
import hr.fenmera.adeoposlib.dao.generated.Tax;
import hr.fenmera.adeoposlib.dao.generated.TaxExemption;
import hr.fenmera.adeoposlib.manager.PaymentTypeManager;
import hr.fenmera.adeoposlib.model.BasicData;
import hr.fenmera.adeoposlib.model.ResourceWithWarehouseBalance;
import hr.fenmera.adeoposlib.repository.IPartnerRepository;
import hr.fenmera.adeoposlib.repository.IPaymentTypeRepository;
import hr.fenmera.adeoposlib.repository.IPosUserRepository;
import hr.fenmera.adeoposlib.repository.ITaxExemptionRepository;
import hr.fenmera.adeoposlib.repository.filter.PaymentTypeFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PrintTextProviderTest {

    /**
     * Ids used both as integration ids of the stub payment types and as keys of the
     * recapitulation's payment sums. They only need to match each other.
     */
    private static final String CASH = "2248f00a-3e9c-4ca9-b7c7-672a09edc99f";
    private static final String CARD = "1f5cdb7e-3a6c-4aa3-b9f9-36564ee6574a";
    /**
     * Full-width separator for the 32 columns set in provider(). The receipt and daily report
     * assertions expect it after the fiscal codes and after the tax block.
     */
    private static final String LINE = "-".repeat(32);

    private AdeoPOSApplication app;
    /**
     * One shared user. The stub repository returns it for any id, and it is put on receipts and
     * reports, so its name and code appear in the printed text.
     */
    private final PosUser user = new PosUser();

    @Before
    public void setUp() {
        // Fixes the default locale so that decimal points and short dates print the same on any
        // machine. The asserted strings depend on this.
        Locale.setDefault(Locale.US);
        app = (AdeoPOSApplication) RuntimeEnvironment.getApplication();
        user.setIntegrationId("u1");
        user.setFullName("Ana Horvat");
        user.setRsCode("ah123");
        // Installed before any provider is built. The partner repository is left null, so partners
        // are set directly on receipts.
        app.setRepositoryProvider(new IRepositoryProvider() {
            public IPartnerRepository getPartnerRepository() { return null; }
            public IPosUserRepository getPosUserRepository() {
                return new IPosUserRepository() {
                    public PosUser find(String integrationId) { return user; }
                    public List<PosUser> getPosUsers() { return List.of(user); }
                };
            }
            public ITaxExemptionRepository getTaxExemptionRepository() {
                // Every code yields an exemption named "<code> exemption", which is why the
                // assertions look for text such as "VAT_CL20 exemption".
                return code -> {
                    TaxExemption exemption = new TaxExemption();
                    exemption.setName(code + " exemption");
                    return exemption;
                };
            }
        });
    }

    /** The provider for a company in the given country, 32 columns, with cash and card. */
    private IPrintTextProvider provider(String country) {
        BasicData data = new BasicData();
        data.setCompanyCountryAlpha3Code(country);
        data.setCompanyName("Fenmera d.o.o.");
        data.setAddress("Ilica 1");
        data.setCompanyCity("Zagreb");
        data.setHrOib("12345678901");
        data.setCompanyCurrency("EUR");
        data.setPrinterNumOfColumns(32);
        data.setQuantityDecimals(2);
        data.setRsRegistrationEnabled(true);
        data.setOrgUnitCode("PP1");
        data.setPosNumber("1");
        // The same object also goes to the factory, so a later change made through
        // app.getBasicData() reaches a provider that is already built. Each call starts from a
        // fresh object.
        app.setBasicData(data);
        IPaymentTypeRepository paymentTypes = new IPaymentTypeRepository() {
            // Returns a new mutable list on each call, with cash first and card second.
            public List<PaymentType> getAllPaymentTypes() { return new ArrayList<>(List.of(paymentType(CASH, "Cash", true), paymentType(CARD, "Card", false))); }
            public List<PaymentType> find(PaymentTypeFilter filter) { return getAllPaymentTypes(); }
        };
        IPrintTextProvider provider = PrintTextProviderFactory.getPrintTextProvider(data, new PaymentTypeManager(paymentTypes, data), app.getRepositoryProvider());
        // Guards the factory's choice: only "MNE" yields PrintTextProviderMe, while "HRV" yields
        // some other implementation.
        assertEquals(country.equals("MNE"), provider instanceof PrintTextProviderMe);
        return provider;
    }

    private static PaymentType paymentType(String integrationId, String name, boolean cash) {
        PaymentType paymentType = new PaymentType();
        paymentType.setIntegrationId(integrationId);
        paymentType.setRootIntegrationId(integrationId);
        paymentType.setName(name);
        // Only the cash type is flagged as a cash payment type, and the order numbers put it
        // before card.
        paymentType.setIsMeCashPaymentType(cash);
        paymentType.setOrderNum(cash ? 1 : 2);
        return paymentType;
    }

    private static ReceiptItem item(String name, double price, double qty, double vatPercent, String exemptCode, ReverseCharge charge) {
        ReceiptItem item = new ReceiptItem();
        item.setResourceName(name);
        item.setResourcePrice(price);
        item.setQty(qty);
        // An exempt item gets no VAT Tax object, and its percent argument is ignored. A taxed item
        // gets an empty Tax, and its rate comes from vatTaxPercent alone.
        if (exemptCode != null) {
            item.setIsResourceExemptOfVat(true);
            item.setExemptOfVatCode(exemptCode);
        } else {
            item.setResourceVatTaxFull(new Tax());
            item.setVatTaxPercent(vatPercent);
        }
        item.setResourceReverseCharge(charge);
        return item;
    }

    private static Receipt receipt(double additionalDiscountPercent, ReceiptItem... items) {
        Receipt receipt = new Receipt();
        receipt.setDate(new Date());
        receipt.setTime(new Date());
        // Fixed fiscal fields that the receipt assertions look for verbatim.
        receipt.setReceiptNumber("7/PP1/1");
        receipt.setZk("zk-abc");
        receipt.setJir("jir-123");
        receipt.setPaymentType(paymentType(CASH, "Cash", true));
        receipt.setAdditionalDiscountPercent(additionalDiscountPercent);
        receipt.setReceiptItemList(List.of(items));
        // Runs after the items and the discount are set, so the totals are in place before any
        // printing or recapitulation.
        receipt.recalculate(true);
        return receipt;
    }

    /** Espresso 2 x 2.50 at 25% VAT and a VAT-exempt book for 10: 15.00 in all. */
    private Receipt receipt(double additionalDiscountPercent) {
        // Worked total: 2 × 2.50 = 5.00, plus 10.00, is 15.00. With a discount of 10 the tests
        // expect 13.50.
        Receipt receipt = receipt(additionalDiscountPercent, item("Espresso", 2.5, 2, 25, null, null), item("Book", 10, 1, 0, "VAT_CL20", null));
        // Only this helper attaches the user; the varargs helper leaves it unset.
        receipt.setPosUser(user);
        return receipt;
    }

    private FinancialRecapitulation recapitulation() {
        FinancialRecapitulation recapitulation = new FinancialRecapitulation();
        // Cash 15 and card 5 give a payment total of 20. The tax recapitulation comes from an
        // undiscounted receipt and totals 15: 5.00 taxed and 10.00 exempt.
        recapitulation.getPaymentTypeSumMap().put(CASH, 15.0);
        recapitulation.getPaymentTypeSumMap().put(CARD, 5.0);
        // Keyed by "u1", the integration id given to the user in setUp.
        recapitulation.getUserCashSumMap().put("u1", 15.0);
        recapitulation.setTaxRecapitulation(TaxRecapitulationCalculator.getTaxRecapitulation(receipt(0), app.getRepositoryProvider()));
        // The reports are expected to show 15 + 50 − 20 = 45, so "Initial" adds to the cash and
        // "Credit" subtracts from it.
        recapitulation.setFiscalPeriodTransactions(List.of(transaction("Initial", 50), transaction("Credit", 20)));
        return recapitulation;
    }

    private static FiscalPeriodTransaction transaction(String operation, double amount) {
        FiscalPeriodTransaction transaction = new FiscalPeriodTransaction();
        transaction.setOperation(operation);
        transaction.setAmount(amount);
        transaction.setDateTime(new Date());
        return transaction;
    }

    @Test
    public void taxRecapitulationGroupsItems() {
        // A charge of 0.10 per unit, put on both the espresso and the juice.
        ReverseCharge bottle = new ReverseCharge();
        bottle.setLabel("Bottle deposit");
        bottle.setAmount(0.10);
        // The cake also bears 3% PNP and a 5% sugar tax.
        ReceiptItem cake = item("Cake", 3, 1, 13, null, null);
        Tax pnp = new Tax();
        pnp.setPercent(3);
        cake.setResourceConsumptionTaxFull(pnp);
        Tax sugar = new Tax();
        sugar.setLabel("Sugar");
        sugar.setPercent(5);
        cake.setResourceOtherTaxFull(sugar);
        Receipt receipt = receipt(0, item("Espresso", 2.5, 2, 25, null, bottle), cake,
                item("Juice", 1.99, 3, 25, null, bottle), item("Book", 10, 1, 0, "VAT_CL20", null),
                item("Map", 5, 1, 0, "VAT_CL20", null), item("Ticket", 4, 1, 0, "VAT_CL17", null));

        AllTaxesHolder holder = TaxRecapitulationCalculator.getTaxRecapitulation(receipt, app.getRepositoryProvider());

        // The indexes assume the map returns the groups in the asserted order: VAT 25%, VAT 13%,
        // then the cake's two extra taxes.
        List<TaxHolder> taxes = new ArrayList<>(holder.getTaxHolderMap().values());
        assertEquals("VAT 25%", taxes.get(0).getTaxLabel());
        // Each tax is taken from the unrounded net: 1.99 x 3 is 4.78 + 1.19.
        assertEquals(8.78, taxes.get(0).getNetAmountWithDiscount(), 1e-9);
        // The espresso's 5.00 gross gives 4.00 net and 1.00 tax. The juice's 5.97 gross gives
        // 4.776 net and 1.194 tax. Their sums, 8.776 and 2.194, round to 8.78 and 2.19, and 8.78 +
        // 2.19 = 10.97.
        assertEquals(2.19, taxes.get(0).getTax(), 1e-9);
        assertEquals(10.97, taxes.get(0).getTotal(), 1e-9);
        assertEquals(4, taxes.size());
        assertEquals("VAT 13%", taxes.get(1).getTaxLabel());
        // The cake's 3.00 carries 13 + 3 + 5 = 21% on one net base. 3 / 1.21 ≈ 2.479, plus 13% VAT
        // ≈ 0.322, gives the 2.80 total of this group.
        assertEquals(2.80, taxes.get(1).getTotal(), 1e-9);
        assertEquals("PNP 3%", taxes.get(2).getTaxLabel());
        assertEquals(2.48, taxes.get(2).getNetAmountWithDiscount(), 1e-9);
        // 3% of the cake's net 2.479 is about 0.074, which rounds to 0.07.
        assertEquals(0.07, taxes.get(2).getTax(), 1e-9);
        assertEquals("Sugar 5%", taxes.get(3).getTaxLabel());
        // The other tax takes its label from the Tax object; 5% of 2.479 ≈ 0.124, which rounds to
        // 0.12.
        assertEquals(0.12, taxes.get(3).getTax(), 1e-9);

        List<TaxExemptionHolder> exemptions = new ArrayList<>(holder.getTaxExemptionHolderMap().values());
        assertEquals("VAT_CL20 exemption", exemptions.get(0).getTaxExemption().getName());
        // Book 10 plus map 5, both under VAT_CL20, make 15.00. The ticket, with a different code,
        // forms the second group.
        assertEquals(15.00, exemptions.get(0).getTotal(), 1e-9);
        assertEquals(2, exemptions.size());
        assertEquals("VAT_CL17 exemption", exemptions.get(1).getTaxExemption().getName());

        ReverseChargeHolder charge = holder.getReverseChargeHolderMap().values().iterator().next();
        assertEquals(1, holder.getReverseChargeHolderMap().size());
        assertEquals("Bottle deposit", charge.getTaxLabel());
        // Quantities 2 + 3 of the two items sharing the deposit object form one group; 5 × 0.10 =
        // 0.50.
        assertEquals(5, charge.getQty(), 1e-9);
        assertEquals(0.50, charge.getTotal(), 1e-9);
    }

    @Test
    public void receiptAndOrderSlip() {
        // commit writes synchronously, so the setting is stored before the receipts below are
        // rendered.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(PreferenceUtil.KEY_CHANGE_CALCULATION_ENABLED, true).commit();
        for (String country : new String[]{"HRV", "MNE"}) {
            IPrintTextProvider provider = provider(country);
            Receipt receipt = receipt(10);
            // Change of 6.50 = 20.00 received − 13.50 total.
            receipt.setCashReceived(20.0);
            receipt.setCashChange(6.5);
            Partner partner = new Partner();
            partner.setId(3L);
            partner.setPartnerName("Kupac");
            receipt.setPartner(partner);

            // With false a fiscal receipt is rendered; with true, further down, an order slip.
            ReceiptPrintTextData data = provider.getReceiptPrintText(app, receipt, false);
            assertThat(data.getFirstPart(), containsString("Fenmera d.o.o.\nIlica 1, Zagreb"));
            assertThat(data.getFirstPart(), containsString("Receipt no.: 7/PP1/1"));
            // The customer line may land in either part, so the two parts are joined before
            // matching.
            assertThat(data.getFirstPart() + data.getSecondPart(), containsString("Customer: Kupac"));
            assertThat(data.getFirstPart(), containsString("\nEspresso\n"));
            assertTrue(data.getFirstPart().endsWith("\n"));
            // 15.00 less the 10% additional discount is 13.50.
            assertEquals("13.50 EUR", data.getTotalValue());
            assertThat(data.getSecondPart(), containsString("6.50 EUR"));
            // The discounted espresso is 4.50 gross at 25%, so 3.60 net and 0.90 VAT, each
            // right-aligned in its column.
            assertThat(data.getSecondPart(), containsString("\n   VAT 25%      3.60      0.90"));
            assertThat(data.getSecondPart(), containsString("ZK: zk-abc\nJIR: jir-123\n" + LINE));

            ReceiptPrintTextData order = provider.getReceiptPrintText(app, receipt, true);
            assertThat(order.getFirstPart(), containsString("ORDER\n"));
            assertThat(order.getFirstPart(), containsString("\nEspresso\n"));
            // The order slip is expected to carry neither the company header nor the fiscal codes.
            assertThat(order.getFirstPart(), not(containsString("Fenmera")));
            assertEquals("13.50 EUR", order.getTotalValue());
            assertThat(order.getSecondPart(), containsString("Receipt is issued on payment."));
            assertThat(order.getSecondPart(), not(containsString("JIR")));
        }
        // Montenegro lists the exemptions and gives the amount before the additional discount
        // and the discount on lines of their own.
        ReceiptPrintTextData me = provider("MNE").getReceiptPrintText(app, receipt(10), false);
        assertThat(me.getSecondPart(), containsString("Exempt of VAT\n\nVAT_CL20 exemption\n"));
        assertThat(me.getFirstPart(), containsString("15.00 EUR\nDiscount -10.0%"));
        // The first part ends with the discount amount: 10% of 15.00 is 1.50.
        assertTrue(me.getFirstPart().endsWith("1.50 EUR\n"));
    }

    @Test
    public void financialRecapitulation() {
        for (String country : new String[]{"HRV", "MNE"}) {
            IPrintTextProvider provider = provider(country);
            // The 100.0 passed here is expected back on the deposit line.
            String text = provider.getFinancialRecapitulationPrintText(app, recapitulation(), new Date(), new Date(), 100.0, user, false, false, true);
            assertThat(text, containsString("Fenmera d.o.o.\n"));
            assertThat(text, containsString("POS: PP1-1\n"));
            assertThat(text, containsString(country.equals("MNE") ? "User: Ana Horvat (ah123)\n" : "User: Ana Horvat\n"));
            // 4 + 23 + 5 = 32: the label sits on the left and the amount is right-aligned to the
            // printer width.
            assertThat(text, containsString("Cash" + " ".repeat(23) + "15.00\n"));
            assertThat(text, containsString("Total" + " ".repeat(22) + "20.00\n"));
            // The tax recapitulation comes from receipt(0): the espresso's 5.00 splits into 4.00
            // net and 1.00 VAT.
            assertThat(text, containsString("\n   VAT 25%      4.00      1.00"));
            // Cash total is the cash payment sum, and POS total is cash plus card.
            assertThat(text, containsString("Cash total: 15.00\nPOS total: 20.00\nDeposit: 100.00\n"));
            assertThat(text, containsString("Cash by user\nAna Horvat"));

            // With advanced periods the fiscal period's transactions are listed: 15 + 50 - 20.
            app.getBasicData().setAdvancedPosPeriodEnabled(true);
            text = provider.getFinancialRecapitulationPrintText(app, recapitulation(), new Date(), new Date(), 100.0, user, false, false, true);
            // The "Credit" transaction is expected to print under the text Withdrawal.
            assertThat(text, containsString("Withdrawal"));
            assertThat(text, containsString("Cash state: 45.00\n"));
            assertThat(text, not(containsString("Deposit: 100.00")));
            // On 57 mm paper (32 columns) Montenegro puts the amount on a line of its own.
            assertThat(text, containsString(country.equals("MNE") ? "Cash without deposit:\n15.00\n" : "Cash without deposit: 15.00\n"));
        }
    }

    @Test
    public void dailyReport() {
        // The Croatian provider gives null for a daily report.
        assertNull(provider("HRV").getDailyReportPrintText(app, recapitulation(), new Date(), new Date(), null, user, false, false, false, 7));

        IPrintTextProvider provider = provider("MNE");
        FinancialRecapitulation recapitulation = recapitulation();
        String text = provider.getDailyReportPrintText(app, recapitulation, new Date(), new Date(), null, user, false, false, false, 7);
        assertThat(text, containsString("DAILY REPORT\nFrom: "));
        // The tax label stands on its own line, followed by net, tax and total in 10-character
        // columns.
        assertThat(text, containsString("VAT 25%\n      4.00      1.00      5.00\n"));
        assertThat(text, containsString("Exempt of VAT" + " ".repeat(14) + "10.00\n"));
        // The total is the tax recapitulation total, 5 + 10 = 15, not the payment total of 20.
        assertThat(text, containsString("Total" + " ".repeat(22) + "15.00\n"));
        // The cash in register is 15 + 50 − 20 = 45, from the cash sum and the fiscal period
        // transactions.
        assertThat(text, containsString("Cash in register" + " ".repeat(11) + "45.00\n"));
        assertThat(text, containsString("Ana Horvat (ah123)\n"));
        // The final int argument is expected as the report's last line.
        assertTrue(text.endsWith("7\n"));

        // Without exemptions the separator still starts a line of its own.
        recapitulation.getTaxRecapitulation().getTaxExemptionHolderMap().clear();
        // Fixed timestamps make the printed From and To dates reproducible. Setting the last
        // boolean to true switches the heading to PERIODIC REPORT.
        text = provider.getDailyReportPrintText(app, recapitulation, new Date(1772366400000L), new Date(1774958400000L), null, user, false, false, true, 7);
        assertThat(text, containsString("PERIODIC REPORT\nFrom: 3/1/26\nTo: 3/31/26\n"));
        assertThat(text, containsString("      1.00      5.00\n" + LINE + "\n"));
    }

    @Test
    public void resourcesRecapitulation() {
        ResourcesRecapitulation recapitulation = new ResourcesRecapitulation();
        // Each entry holds a name, a quantity and an amount.
        recapitulation.getResourceRecapDataHoderList().add(new ResourceRecapDataHoder("Espresso", 2, 5));
        recapitulation.getResourceRecapDataHoderList().add(new ResourceRecapDataHoder("Book", 1, 10));
        String text = provider("HRV").getResourceRecapitulationPrintText(app, recapitulation, new Date(), new Date(), user);
        assertThat(text, containsString("User: Ana Horvat\n"));
        // The name stands on its own line, and the formatted quantity and amount follow on the
        // next.
        assertThat(text, containsString("\nEspresso\n" + " ".repeat(16) + "2.00      5.00"));
        // The total is 5 + 10 = 15, padded to 32 columns, and the text has no trailing line break.
        assertTrue(text.endsWith("TOTAL" + " ".repeat(22) + "15.00"));
    }

    @Test
    public void cardTerminalSlips() {
        SlipReceiptData slip = new SlipReceiptData();
        slip.setDate("01.02.2026");
        slip.setMid("M-77");
        slip.setTid("T-12");
        slip.setCardSchemeName("VISA");
        slip.setMaskedCardNumber("**** **** **** 1234");
        slip.setTransactionType("SALE");
        slip.setAmount("EUR 15.00");
        slip.setAid("A0000000031010");
        slip.setFinancialStatus("APPROVED");
        slip.setStatus("Thank you");
        IPrintTextProvider provider = provider("MNE");

        // The third argument chooses the merchant copy (true) or the customer copy (false).
        String merchant = provider.getHandpointSlipPrintText(app, slip, true, true);
        assertThat(merchant, containsString("MERCHANT COPY\nFenmera d.o.o.\n"));
        assertThat(merchant, containsString("MID: M-77\nTID: T-12\nVISA\n**** **** **** 1234\n"));
        assertThat(merchant, containsString("SALE\nEUR 15.00\n"));
        // The financial status is expected padded by two spaces on each side.
        assertThat(merchant, containsString("AID: A0000000031010\n  APPROVED  \n"));
        // The merchant copy ends with a 32-character underscore line and two empty lines.
        assertTrue(merchant.endsWith("_".repeat(32) + "\n\n\n"));

        String customer = provider.getHandpointSlipPrintText(app, slip, false, true);
        assertThat(customer, containsString("CUSTOMER COPY\n"));
        // The customer copy instead ends with the status text.
        assertTrue(customer.endsWith("Thank you\n\n\n"));
    }

    @Test
    public void failedMobilePaymentSlip() {
        String text = provider("HRV").getMobilePaymentFailedTxSlipPrintText(app, receipt(0), "tx-42");
        assertThat(text, containsString("Fenmera d.o.o.\nIlica 1, Zagreb\nTax no. 12345678901\n"));
        // The total is printed as the raw double 15.0, not with two decimals.
        assertThat(text, containsString("Transaction ID:\ntx-42\nTOTAL 15.0 EUR\n"));
        assertThat(text, containsString("Any amount charged is refunded.\n"));
    }

    @Test
    public void testPrinterPage() {
        // Matches the whole text, including both trailing line breaks.
        assertEquals("Printer test: printed correctly.\n\n", provider("HRV").getTestPrinterPrintText(app));
    }

    @Test
    public void warehouseBalance() {
        Resource resource = new Resource();
        resource.setCode("R1");
        resource.setName("Espresso beans");
        String text = provider("HRV").getWarehouseBalancePrintText(app, List.of(new ResourceWithWarehouseBalance(resource, 12.5)));
        assertThat(text, containsString("POS: PP1-1\n"));
        assertThat(text, containsString(" Code/name   Balance       New\n"));
        // Code and name are joined by a slash, and the balance is formatted to two decimals with a
        // "___" placeholder in the New column.
        assertThat(text, containsString("\nR1/Espresso beans\n" + " ".repeat(15) + "12.50       ___"));
    }
}
