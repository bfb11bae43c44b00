/*
 * Runs one sale end to end under Robolectric: the shop settings and cashier go into the
 * application, a receipt of two 25% VAT items is built, and the receipt then passes through the
 * numbering, fiscalization and print-text providers, each got from a factory with the same
 * BasicData. Each step stores its result (number, ZKI, JIR) on the receipt before the next
 * provider receives it. Printing reads payment types from an in-memory repository that holds only
 * the cash type.
 */
package hr.fenmera.adeopos.example;

import hr.fenmera.adeopos.AdeoPOSApplication;
import hr.fenmera.adeoposlib.dao.generated.PaymentType;
import hr.fenmera.adeoposlib.dao.generated.PosUser;
import hr.fenmera.adeoposlib.dao.generated.Receipt;
import hr.fenmera.adeoposlib.dao.generated.ReceiptItem;
import hr.fenmera.adeoposlib.dao.generated.Tax;
import hr.fenmera.adeoposlib.manager.PaymentTypeManager;
import hr.fenmera.adeoposlib.model.BasicData;
import hr.fenmera.adeoposlib.provider.IPrintTextProvider;
import hr.fenmera.adeoposlib.provider.PrintTextProviderFactory;
import hr.fenmera.adeoposlib.provider.ReceiptNumberProviderFactory;
import hr.fenmera.adeoposlib.provider.ReceiptPrintTextData;
import hr.fenmera.adeoposlib.provider.fiskalization.FiscalizationProviderFactory;
import hr.fenmera.adeoposlib.provider.fiskalization.FiscalizationResponse;
import hr.fenmera.adeoposlib.provider.fiskalization.IFiscalizationProvider;
import hr.fenmera.adeoposlib.provider.fiskalization.SignatureCode;
import hr.fenmera.adeoposlib.repository.IPaymentTypeRepository;
import hr.fenmera.adeoposlib.repository.filter.PaymentTypeFilter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's part of one sale in a Croatian shop: it sets up the application, numbers a receipt of
 * two items, fiscalizes it and prints its text. Runs under Robolectric (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiptExample {

    @Test
    public void sellTwoItems() throws Exception {
        // The cast holds only if Robolectric created AdeoPOSApplication as the application;
        // otherwise it throws ClassCastException.
        AdeoPOSApplication app = (AdeoPOSApplication) RuntimeEnvironment.getApplication();
        BasicData basicData = new BasicData();
        basicData.setCompanyCountryAlpha3Code("HRV");
        basicData.setCompanyName("Fenmera d.o.o.");
        basicData.setAddress("Ilica 1");
        basicData.setCompanyCity("Zagreb");
        basicData.setHrOib("12345678901");
        basicData.setCompanyCurrency("EUR");
        basicData.setInVatSystem(true);
        basicData.setRsRegistrationEnabled(true);
        basicData.setOrgUnitCode("PP1");
        basicData.setPosNumber("1");
        basicData.setPrinterNumOfColumns(32);
        basicData.setQuantityDecimals(0);
        // getResourceAsStream returns null when the resource is missing from the classpath, and
        // readAllBytes then throws NullPointerException; try-with-resources closes the stream
        // either way.
        try (InputStream certificate = ReceiptExample.class.getResourceAsStream("/certs/test.p12")) {
            // The certificate bytes are stored as Base64 text because BasicData takes the
            // certificate as a String.
            basicData.setCertificateBase64(Base64.getEncoder().encodeToString(certificate.readAllBytes()));
        }
        basicData.setCertificatePassword("test1234");
        app.setBasicData(basicData);
        PosUser cashier = new PosUser();
        cashier.setFullName("Ana Horvat");
        cashier.setHrOib("98765432109");
        app.setLoggedInUser(cashier);

        PaymentType cash = new PaymentType();
        cash.setIntegrationId("2248f00a-3e9c-4ca9-b7c7-672a09edc99f");
        cash.setName("Cash");
        cash.setRsCode("G");
        Receipt receipt = new Receipt();
        receipt.setDate(new Date());
        receipt.setTime(receipt.getDate());
        receipt.setPaymentType(cash);
        receipt.setPosUser(cashier);
        receipt.setReceiptItemList(Arrays.asList(item("Espresso", 2.5, 2), item("Croissant", 1.8, 1)));
        receipt.recalculate(true);
        receipt.setReceiptOrder(1);
        // The provider is chosen from basicData, and the 1 passed here matches the receipt order
        // set just above.
        receipt.setReceiptNumber(ReceiptNumberProviderFactory.getReceiptNumberProvider(basicData).getReceiptNumberNext(1));
        System.out.println("Receipt number: " + receipt.getReceiptNumber());

        IFiscalizationProvider fiscalization = FiscalizationProviderFactory.getFiscalizationProvider(basicData, app, false);
        // The signature code is computed and stored on the receipt before fiscalize is called, so
        // the receipt sent already carries its ZKI.
        SignatureCode code = fiscalization.getSignatureCode(receipt);
        receipt.setZk(code.getZk());
        System.out.println("ZKI: " + receipt.getZk());
        FiscalizationResponse response = fiscalization.fiscalize(receipt, false);
        receipt.setJir(response.getJir());
        System.out.println("JIR: " + receipt.getJir());

        // The repository serves only the cash type, and find ignores its filter. Each call returns
        // a new ArrayList, so a caller can change the list without hitting the fixed-size
        // Arrays.asList view.
        IPaymentTypeRepository paymentTypes = new IPaymentTypeRepository() {
            @Override
            public List<PaymentType> getAllPaymentTypes() {
                return new ArrayList<>(Arrays.asList(cash));
            }

            @Override
            public List<PaymentType> find(PaymentTypeFilter filter) {
                return getAllPaymentTypes();
            }
        };
        IPrintTextProvider printer = PrintTextProviderFactory.getPrintTextProvider(basicData, new PaymentTypeManager(paymentTypes, basicData), app.getRepositoryProvider());
        ReceiptPrintTextData text = printer.getReceiptPrintText(app, receipt, false);
        System.out.println(text.getFirstPart() + text.getTotalPart() + text.getSecondPart());
    }

    /**
     * Both the Tax object and the item's own percent are set. TaxRecapitulationCalculator takes
     * the VAT branch only when getResourceVatTaxFull is non-null, and it then groups and labels
     * items by getVatTaxPercent, so both items fall under one "25" holder. Each call makes its own
     * Tax, so no two items share one.
     */
    private static ReceiptItem item(String name, double price, double qty) {
        Tax vat = new Tax();
        vat.setPercent(25);
        ReceiptItem item = new ReceiptItem();
        item.setResourceName(name);
        item.setResourcePrice(price);
        item.setQty(qty);
        item.setResourceVatTaxFull(vat);
        item.setVatTaxPercent(25);
        return item;
    }
}
