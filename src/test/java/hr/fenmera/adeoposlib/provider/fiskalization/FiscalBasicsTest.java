/*
 * Tests fiscalization helpers. It loads a key store from Base64 text and validates its
 * certificate, loads a BKS trust store, groups receipt items by VAT rate and exemption code in
 * SameTaxTempHolder, and checks the display texts of FiscalState and FiscalPeriodOperation. The
 * certificates come from classpath resources under /certs. The trust store is built in memory, so
 * no stored store file is needed.
 */
package hr.fenmera.adeoposlib.provider.fiskalization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import hr.fenmera.adeoposlib.dao.generated.ReceiptItem;
import hr.fenmera.adeoposlib.dao.generated.Tax;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.CertificateExpiredException;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FiscalBasicsTest {

    static String certificateBase64(String name) throws Exception {
        // Reads the whole resource and Base64-encodes it, the form loadKeyStorePrivateKeyEntry
        // takes.
        try (InputStream in = FiscalBasicsTest.class.getResourceAsStream("/certs/" + name)) {
            return Base64.getEncoder().encodeToString(in.readAllBytes());
        }
    }

    @Test
    public void certificatesAndTrustStores() throws Exception {
        Pair<KeyStore, KeyStore.PrivateKeyEntry> valid = CertificateUtil.loadKeyStorePrivateKeyEntry(certificateBase64("test.p12"), "test1234");
        assertNotNull(valid.first);
        assertEquals("RSA", valid.second.getPrivateKey().getAlgorithm());
        CertificateUtil.validateCertificate(valid.second);

        // A wrong password yields a pair whose entry is null rather than an exception.
        Pair<KeyStore, KeyStore.PrivateKeyEntry> wrongPassword = CertificateUtil.loadKeyStorePrivateKeyEntry(certificateBase64("test.p12"), "wrong");
        assertNull(wrongPassword.second);

        Pair<KeyStore, KeyStore.PrivateKeyEntry> expired = CertificateUtil.loadKeyStorePrivateKeyEntry(certificateBase64("expired.p12"), "test1234");
        try {
            // Expiry must be reported as CertificateExpiredException; reaching the next line fails
            // the test.
            CertificateUtil.validateCertificate(expired.second);
            throw new IllegalStateException("expired certificate accepted");
        } catch (CertificateExpiredException expected) {
            // expected
        }

        // "BC" is the Bouncy Castle provider, and load(null, null) creates an empty store to fill.
        KeyStore bks = KeyStore.getInstance("BKS", "BC");
        bks.load(null, null);
        bks.setCertificateEntry("ca", valid.second.getCertificate());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bks.store(out, "capass".toCharArray());
        KeyStore trustStore = CertificateUtil.loadTrustStore(new ByteArrayInputStream(out.toByteArray()), "capass");
        assertTrue(trustStore.isCertificateEntry("ca"));
        try {
            // Either the load or the aliases() call must throw KeyStoreException; reaching the
            // next line fails the test.
            CertificateUtil.loadTrustStore(new ByteArrayInputStream(out.toByteArray()), "bad").aliases();
            throw new IllegalStateException("trust store opened with a wrong password");
        } catch (KeyStoreException expected) {
            // the store stays unloaded
        }
    }

    /**
     * Builds an item with precomputed net and VAT. The exempt flag is true exactly when a code is
     * given.
     */
    static ReceiptItem item(double vatPercent, double net, double vat, String exemptCode) {
        ReceiptItem item = new ReceiptItem();
        Tax tax = new Tax();
        tax.setPercent(vatPercent);
        item.setResourceVatTaxFull(tax);
        item.setVatTaxPercent(vatPercent);
        item.setNetAmountWithDiscount(net);
        item.setVatTax(vat);
        item.setIsResourceExemptOfVat(exemptCode != null);
        item.setExemptOfVatCode(exemptCode);
        return item;
    }

    @Test
    public void sameTaxGroupsByRateAndExemption() {
        // Two 25% items, one 13% item and two exempt items sharing VAT_CL17 make three groups.
        SameTaxTempHolder holder = new SameTaxTempHolder(Arrays.asList(
                item(25, 10, 2.5, null), item(25, 4.004, 1.001, null), item(13, 20, 2.6, null),
                item(0, 5, 0, "VAT_CL17"), item(0, 7, 0, "VAT_CL17")));
        holder.recalculate();
        assertEquals(3, holder.getHolder().size());
        // Keys join the rate, formatted with two decimals, and the exemption code with "|". Taxed
        // items have an empty code.
        SameTaxTemp standard = holder.getHolder().get("25.00|");
        assertEquals(2, standard.getNumOfItems());
        // 10 + 4.004 and 2.5 + 1.001 are expected as exactly 14.0 and 3.5, so the third decimal
        // does not survive.
        assertEquals(14.0, standard.getPriceBefVAT(), 0);
        assertEquals(3.5, standard.getVatAmount(), 0);
        assertEquals(Double.valueOf(25), standard.getVatRate());
        SameTaxTemp exempt = holder.getHolder().get("0.00|VAT_CL17");
        assertEquals("VAT_CL17", exempt.getExemptFromVATCode());
        assertEquals(12.0, exempt.getPriceBefVAT(), 0);
        assertEquals(0.0, exempt.getVatAmount(), 0);
        // VAT is 3.5 + 2.6 + 0 = 6.1, and net is 14 + 20 + 12 = 46.
        assertEquals(6.1, holder.getVatAmntTotal(), 1e-9);
        assertEquals(46.0, holder.getNetAmntTotal(), 1e-9);
        assertTrue(holder.isHasVatItems());

        // A 0% rate with no exemption code does not count as a VAT item.
        SameTaxTempHolder zeroRate = new SameTaxTempHolder(Arrays.asList(item(0, 5, 0, null)));
        zeroRate.recalculate();
        assertFalse(zeroRate.isHasVatItems());
    }

    @Test
    public void fiscalStateAndPeriodOperationTexts() {
        assertEquals("Registered", FiscalState.Registered.toString());
        assertEquals("Waiting for registration", FiscalState.WaitingForRegistration.toString());
        assertEquals("Withdrawal", FiscalPeriodOperation.Credit.toString());
        assertEquals(FiscalPeriodOperation.Deposit, FiscalPeriodOperation.getEnumByString("Deposit"));
        // A lookup by "Credit" finds nothing, so the lookup does not go by the constant's name
        // alone.
        assertNull(FiscalPeriodOperation.getEnumByString("Credit"));
    }
}
