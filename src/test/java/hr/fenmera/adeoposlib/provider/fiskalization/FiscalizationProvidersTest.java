/*
 * Tests FiscalizationProviderFactory and the per-country fiscalization providers against one
 * shared receipt under Robolectric. Each test builds BasicData with data() and gets a provider
 * from the factory, passing either the real application or a ContextWrapper from withFlags that
 * overrides two boolean resources. It then computes protection codes, stores them on the receipt,
 * registers or cancels it, and checks that the returned JIR matches the UUID pattern. Failures
 * surface in the response's service error message and, for certificate problems, as a sticky
 * EventBus event. clearStickyEvents wipes that event before and after every test so one test's
 * message cannot satisfy another's assertion.
 */
package hr.fenmera.adeoposlib.provider.fiskalization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import hr.fenmera.adeopos.AdeoPOSApplication;
import hr.fenmera.adeopos.R;
import hr.fenmera.adeopos.eventbus.events.UpdateStickyStartupNotificationObjectEvent;
import hr.fenmera.adeoposlib.dao.generated.FiscalPeriodTransaction;
import hr.fenmera.adeoposlib.dao.generated.MeasurementUnit;
import hr.fenmera.adeoposlib.dao.generated.PaymentType;
import hr.fenmera.adeoposlib.dao.generated.PosUser;
import hr.fenmera.adeoposlib.dao.generated.Receipt;
import hr.fenmera.adeoposlib.dao.generated.ReceiptItem;
import hr.fenmera.adeoposlib.dao.generated.Resource;
import hr.fenmera.adeoposlib.dao.generated.Tax;
import hr.fenmera.adeoposlib.model.BasicData;
import hr.fenmera.adeoposlib.util.DateTimeUtil;

import java.security.PrivateKey;
import java.util.Arrays;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FiscalizationProvidersTest {

    /**
     * Pattern that a successful registration's JIR must match: lower-case hex in groups of 8, 4,
     * 4, 4 and 12.
     */
    static final String UUID = "[0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}";
    static final String POS = "ab123cd456";
    static final String COMPANY_TAX_ID = "12345678901";

    /**
     * JUnit creates a new instance for each test method, so every test gets a fresh receipt even
     * though several tests overwrite its Zk or receipt number.
     */
    final AdeoPOSApplication app = (AdeoPOSApplication) RuntimeEnvironment.getApplication();
    final Receipt receipt = receipt();
    /**
     * Issue timestamp built from the receipt's separate date and time fields; the check-code
     * calls, cancels and expected verify URLs all use it so they agree with what the providers
     * read from the receipt.
     */
    final Date issued = DateTimeUtil.mergeDateTime(receipt.getDate(), receipt.getTime());

    @Before
    @After
    public void clearStickyEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Two items at 25% VAT: 2 x 2.50 and 1 x 4.00, total 9.00, VAT 1.00 and 0.80. */
    static Receipt receipt() {
        Receipt receipt = new Receipt();
        Date now = new Date();
        receipt.setDate(now);
        receipt.setTime(now);
        receipt.setReceiptOrder(7);
        receipt.setReceiptNumber("7/11/1");
        PaymentType cash = new PaymentType();
        cash.setRsCode("G");
        cash.setIsMeCashPaymentType(true);
        receipt.setPaymentType(cash);
        PosUser user = new PosUser();
        user.setHrOib("98765432109");
        user.setRsCode("op123");
        receipt.setPosUser(user);
        receipt.setReceiptItemList(Arrays.asList(item("Coffee", 2.5, 2), item("Cake", 4, 1)));
        // Must run after the item list is set, because the total it derives (9.0) is what the code
        // checks, the refused-invoice log and the expected URLs rely on.
        receipt.recalculate(true);
        return receipt;
    }

    /**
     * Each item gets its own 25% Tax, Resource and unit; price is the unit price including VAT, so
     * 2.50 splits into 2.00 before VAT and 0.50 VAT.
     */
    static ReceiptItem item(String name, double price, double qty) {
        Tax vat = new Tax();
        vat.setPercent(25);
        Resource resource = new Resource();
        resource.setCode(name.toUpperCase());
        resource.setPrice(price);
        resource.setVatTax(vat);
        MeasurementUnit unit = new MeasurementUnit();
        unit.setLabel("pcs");
        ReceiptItem item = new ReceiptItem();
        item.setResourceName(name);
        item.setResource(resource);
        item.setResourceMeasurementUnit(unit);
        item.setResourcePrice(price);
        item.setQty(qty);
        item.setResourceVatTaxFull(vat);
        item.setVatTaxPercent(25);
        return item;
    }

    /**
     * Fills every BasicData field the providers read; the certificate is loaded from the named
     * test resource through FiscalBasicsTest.certificateBase64, and RS registration is on so the
     * factory picks a real country provider rather than the mock.
     */
    static BasicData data(String country, String certificate, String password) throws Exception {
        BasicData data = new BasicData();
        data.setCompanyCountryAlpha3Code(country);
        data.setRsRegistrationEnabled(true);
        data.setInVatSystem(true);
        data.setCertificateBase64(FiscalBasicsTest.certificateBase64(certificate));
        data.setCertificatePassword(password);
        data.setHrOib(COMPANY_TAX_ID);
        data.setCompanyName("Fenmera");
        data.setOrgUnitName("Shop");
        data.setOrgUnitAddress("Main 1");
        data.setOrgUnitCity("Town");
        data.setOrgUnitCode("11");
        data.setOrgUnitRsId("11");
        data.setPosNumber("1");
        data.setPosRsId(POS);
        // The AL provider sends this literal as SoftCode, so the IIC must be made with it.
        data.setSoftwareRsId("ru388kj666");
        return data;
    }

    /**
     * Default certificate and its matching password, which the tests expect to load and initialize
     * the provider.
     */
    static BasicData data(String country) throws Exception {
        return data(country, "test.p12", "test1234");
    }

    /**
     * The last argument false means the mock is not requested by setting; the mock test shows that
     * passing true forces MockFiscalizationProvider.
     */
    IFiscalizationProvider provider(BasicData data) {
        return FiscalizationProviderFactory.getFiscalizationProvider(data, app, false);
    }

    /** The application with R.bool.is_fiscalization_test and R.bool.use_mock_fiscalization replaced. */
    Context withFlags(boolean test, boolean mock) {
        Resources base = app.getResources();
        Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public boolean getBoolean(int id) {
                // Any other resource id falls through to the real resources, so strings and other
                // values still resolve normally.
                return id == R.bool.is_fiscalization_test ? test : id == R.bool.use_mock_fiscalization ? mock : super.getBoolean(id);
            }
        };
        // Only getResources is replaced; everything else delegates to the application.
        return new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }

    /**
     * Returns null when no startup notification has been posted, which the tests treat as "no
     * certificate warning".
     */
    static String stickyMessage() {
        UpdateStickyStartupNotificationObjectEvent event = EventBus.getDefault().getStickyEvent(UpdateStickyStartupNotificationObjectEvent.class);
        return event == null ? null : event.message;
    }

    static PrivateKey key(IFiscalizationProvider provider) {
        return provider.getSignatureCredentials().getPrivateKey();
    }

    /** Stores the protection codes on the receipt as the app does, and registers it. */
    FiscalizationResponse register(IFiscalizationProvider provider) throws Exception {
        // The codes must be computed and stored on the receipt before fiscalize, because fiscalize
        // works from the stored values; overwriting Zk afterwards makes registration fail, as the
        // country tests show.
        SignatureCode code = provider.getSignatureCode(receipt);
        receipt.setZk(code.getZk());
        receipt.setSigCodeFull(code.getSignature());
        return provider.fiscalize(receipt, false);
    }

    static void assertRegistered(FiscalizationResponse response) {
        assertTrue(response.isSuccess());
        // The JIR is passed as the assertion message so a failing match shows the actual value.
        assertTrue(response.getJir(), response.getJir().matches(UUID));
    }

    /**
     * Fixed deposit of 100 used to exercise registerFiscalPeriod for the AL and ME providers.
     */
    static FiscalPeriodTransaction deposit() {
        FiscalPeriodTransaction deposit = new FiscalPeriodTransaction();
        deposit.setOperation(FiscalPeriodOperation.Deposit.name());
        deposit.setAmount(100);
        deposit.setDateTime(new Date());
        return deposit;
    }

    @Test
    public void factoryBuildsEachCountrysProviderForTestOrProduction() throws Exception {
        String[] countries = {"HRV", "SVN", "CZE", "ALB", "MNE"};
        Class<?>[] types = {JonnieFiscalizationProviderHr.class, JonnieFiscalizationProviderSi.class,
                JonnieFiscalizationProviderCz.class, JonnieFiscalizationProviderAl.class, JonnieFiscalizationProviderMe.class};
        for (boolean test : new boolean[] {true, false}) {
            for (int i = 0; i < countries.length; i++) {
                IFiscalizationProvider provider = FiscalizationProviderFactory.getFiscalizationProvider(data(countries[i]), withFlags(test, false), false);
                assertSame(countries[i], types[i], provider.getClass());
                assertTrue(countries[i], provider.isInitialized());
                assertEquals(test, provider.isTest());
            }
        }
        // All five providers initialized with a valid certificate, so no warning may have been
        // posted.
        assertNull(stickyMessage());
    }

    @Test
    public void albaniaFiscalizesInProduction() throws Exception {
        // withFlags(false, false) selects production mode without the mock.
        IFiscalizationProvider al = FiscalizationProviderFactory.getFiscalizationProvider(data("ALB"), withFlags(false, false), false);
        // The IIC is computed explicitly from the company tax id, the POS id and the software id
        // that data() sets, and the receipt total of 9.0.
        SignatureCode iic = al.getSignatureCodeFoCheck(key(al), COMPANY_TAX_ID, issued, null, "7", "11", POS, "ru388kj666", receipt.getTotal());
        receipt.setZk(iic.getZk());
        receipt.setSigCodeFull(iic.getSignature());
        assertRegistered(al.fiscalize(receipt, false));
    }

    @Test
    public void mockWhenAskedBySettingOrWithoutRsRegistration() throws Exception {
        // Three ways to get the mock: the setting argument true, the use_mock_fiscalization
        // resource true, or RS registration disabled.
        assertTrue(FiscalizationProviderFactory.getFiscalizationProvider(data("HRV"), app, true) instanceof MockFiscalizationProvider);
        assertTrue(FiscalizationProviderFactory.getFiscalizationProvider(data("HRV"), withFlags(true, true), false) instanceof MockFiscalizationProvider);
        BasicData off = data("HRV");
        off.setRsRegistrationEnabled(false);
        IFiscalizationProvider mock = provider(off);
        assertTrue(mock instanceof MockFiscalizationProvider);
        // A mock built because registration is off reports itself as not in test mode yet
        // initialized.
        assertFalse(mock.isTest());
        assertTrue(mock.isInitialized());
        // The mock returns an empty protection code and an empty JIR, yet still reports success
        // for both fiscalize and cancel.
        assertEquals("", mock.getSignatureCode(receipt).getZk());
        FiscalizationResponse response = mock.fiscalize(receipt, false);
        assertTrue(response.isSuccess());
        assertEquals("", response.getJir());
        assertTrue(mock.cancel(receipt, 7, null, issued, false).isSuccess());
    }

    @Test
    public void expiredCertificateOrWrongPasswordLeavesProviderUninitialized() throws Exception {
        // An expired certificate still yields the Croatian provider class, but it stays
        // uninitialized and posts the expired-certificate notice.
        IFiscalizationProvider hr = provider(data("HRV", "expired.p12", "test1234"));
        assertTrue(hr instanceof JonnieFiscalizationProviderHr);
        assertFalse(hr.isInitialized());
        assertEquals(app.getString(R.string.msg_certificate_expired), stickyMessage());

        // A wrong password behaves the same way for Montenegro, with the
        // incorrect-certificate-or-password notice replacing the earlier one.
        IFiscalizationProvider me = provider(data("MNE", "test.p12", "wrong"));
        assertTrue(me instanceof JonnieFiscalizationProviderMe);
        assertFalse(me.isInitialized());
        assertEquals(app.getString(R.string.msg_certificate_or_password_incorrect), stickyMessage());
        // Fiscalizing with an uninitialized provider fails with service error 0: the error text
        // followed by the formatted code suffix.
        FiscalizationResponse response = me.fiscalize(receipt, false);
        assertFalse(response.isSuccess());
        assertEquals(app.getString(R.string.service_error_0) + app.getString(R.string.service_error_code, "0"), response.getServiceErrorMessage());
    }

    @Test
    public void croatia() throws Exception {
        BasicData data = data("HRV");
        IFiscalizationProvider hr = provider(data);
        String zki = hr.getSignatureCode(receipt).getZk();
        // The Croatian code is 32 lower-case hex characters.
        assertTrue(zki.matches("[0-9a-f]{32}"));
        // The check variant fed these explicit values, including order 7 and total 9.0, must
        // reproduce exactly the code that getSignatureCode derived from the receipt.
        assertEquals(zki, hr.getSignatureCodeFoCheck(key(hr), "62453877529", issued, "11", "1", "7", null, null, 9.0).getZk());
        assertRegistered(register(hr));
        assertRegistered(hr.cancel(receipt, 7, null, issued, true));
        // izn=900 is the 9.00 total written without a decimal separator (9.00 x 100); the date
        // uses DateTimeUtil.qrCodeCheckDateFormat.
        assertEquals("https://porezna.gov.hr/rn?zki=" + zki + "&datv=" + DateTimeUtil.qrCodeCheckDateFormat.format(issued) + "&izn=900",
                hr.getVerifyInvoiceUrl(receipt, data));
        // 32 zeros is well formed but no longer matches the signed data, so the service must
        // refuse the invoice.
        receipt.setZk("0".repeat(32));
        assertFalse(hr.fiscalize(receipt, false).isSuccess());
    }

    @Test
    public void slovenia() throws Exception {
        IFiscalizationProvider si = provider(data("SVN"));
        assertRegistered(register(si));
        // register stored the Slovenian code on the receipt; it has the same 32 lower-case hex
        // form as the Croatian one.
        assertTrue(receipt.getZk().matches("[0-9a-f]{32}"));
        assertRegistered(si.cancel(receipt, 6, null, issued, false));
        receipt.setZk("0".repeat(32));
        assertFalse(si.fiscalize(receipt, false).isSuccess());
    }

    @Test
    public void czechia() throws Exception {
        IFiscalizationProvider cz = provider(data("CZE"));
        assertRegistered(register(cz));
        // The Czech code is five groups of eight upper-case hex characters joined by hyphens.
        assertTrue(receipt.getZk().matches("([0-9A-F]{8}-){4}[0-9A-F]{8}"));
        // The codes are made over the premises id that the request sends, not the org unit code.
        BasicData otherCode = data("CZE");
        otherCode.setOrgUnitCode("12");
        assertEquals(receipt.getZk(), provider(otherCode).getSignatureCode(receipt).getZk());
        assertRegistered(cz.cancel(receipt, 7, null, issued, true));
        // Without a receipt number the Czech request is refused.
        receipt.setReceiptNumber(null);
        assertFalse(cz.fiscalize(receipt, false).isSuccess());
    }

    @Test
    public void albania() throws Exception {
        BasicData data = data("ALB");
        IFiscalizationProvider al = provider(data);
        // getSignatureCode keeps only the IIC, so the app takes the IIC signature from getSignatureCodeFoCheck.
        SignatureCode iic = al.getSignatureCodeFoCheck(key(al), "K42325003P", issued, null, "7", "11", POS, "ru388kj666", receipt.getTotal());
        assertEquals(al.getSignatureCode(receipt).getZk(), iic.getZk());
        receipt.setZk(iic.getZk());
        receipt.setSigCodeFull(iic.getSignature());
        assertRegistered(al.fiscalize(receipt, false));
        assertRegistered(al.cancel(receipt, 7, iic.getZk(), issued, true));
        // AL writes the price as 9.0, while ME writes 9.00 for the same total.
        assertEquals(app.getString(R.string.al_verify_invoice_url) + "?iic=" + iic.getZk() + "&tin=K42325003P&crtd="
                + DateTimeUtil.verifyInvoiceUrlDateFormat.format(issued) + "&ord=7&bu=11&cr=" + POS + "&sw=ru388kj666&prc=9.0",
                al.getVerifyInvoiceUrl(receipt, data));
        assertRegistered(al.registerFiscalPeriod(deposit(), false));

        // A refused invoice is logged with its request: each item carries its VAT amount, not the rate,
        // and its unit prices: 2 x 2.50 at 25% gives 2.00 before VAT and 2.50 with it.
        receipt.setZk("0".repeat(32));
        assertFalse(al.fiscalize(receipt, false).isSuccess());
        // Reads the first message logged under the AL provider's tag, which holds the refused
        // request.
        String logged = ShadowLog.getLogsForTag(JonnieFiscalizationProviderAl.class.getCanonicalName()).get(0).msg;
        // VAT amounts from gross prices at 25%: 2 x 2.50 = 5.00 gross gives 5.00 / 1.25 = 4.00
        // net, so VAT 1.00; 4.00 gross gives 3.20 net, so VAT 0.80.
        assertTrue(logged, logged.contains("<VR>25.00</VR><VA>1.00</VA>") && logged.contains("<VR>25.00</VR><VA>0.80</VA>"));
        assertTrue(logged, logged.contains("<UPA>2.50</UPA>") && logged.contains("<UPB>2.00</UPB>"));
    }

    @Test
    public void montenegro() throws Exception {
        BasicData data = data("MNE");
        IFiscalizationProvider me = provider(data);
        SignatureCode iic = me.getSignatureCode(receipt);
        // The check variant with these explicit tin and software values must reproduce the IIC
        // that getSignatureCode computed from the receipt.
        assertEquals(iic.getZk(), me.getSignatureCodeFoCheck(key(me), "12345678", issued, null, "7", "11", POS, "ab123ab123", receipt.getTotal()).getZk());
        assertRegistered(register(me));
        assertRegistered(me.cancel(receipt, 7, iic.getZk(), issued, true));
        // Unlike AL, the ME URL carries the price with two decimals, 9.00.
        assertEquals(app.getString(R.string.me_verify_invoice_url) + "?iic=" + iic.getZk() + "&tin=12345678&crtd="
                + DateTimeUtil.verifyInvoiceUrlDateFormat.format(issued) + "&ord=7&bu=11&cr=" + POS + "&sw=ab123ab123&prc=9.00",
                me.getVerifyInvoiceUrl(receipt, data));
        assertRegistered(me.registerFiscalPeriod(deposit(), false));
    }

    @Test
    public void montenegroNamesTheServiceErrorCode() throws Exception {
        IFiscalizationProvider me = provider(data("MNE"));
        // Registering first leaves a valid signature on the receipt, so overwriting only the Zk
        // produces a mismatch, which the service reports as code 11.
        register(me);
        receipt.setZk("0".repeat(32));
        FiscalizationResponse mismatch = me.fiscalize(receipt, false);
        assertFalse(mismatch.isSuccess());
        assertEquals(app.getString(R.string.service_error_11) + app.getString(R.string.service_error_code, "11"), mismatch.getServiceErrorMessage());
        receipt.setReceiptNumber(null);
        // The suffix is compared literally here, so service_error_code must format code 2 as "
        // (code: 2)" for this and the code-11 assertion to agree.
        assertEquals(app.getString(R.string.service_error_2) + " (code: 2)", me.fiscalize(receipt, false).getServiceErrorMessage());
    }
}
