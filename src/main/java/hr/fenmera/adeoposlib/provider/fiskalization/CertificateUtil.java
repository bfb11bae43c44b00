/*
 * Turns stored certificate material into Java KeyStore objects for the fiscalization clients: a
 * BKS trust store read from a stream, and a PKCS12 client store decoded from Base64 together with
 * its first private key entry. Both loaders log failures and return what they have instead of
 * throwing, so callers must expect null parts in the result. A separate check tests the key
 * entry's certificate against the current time.
 */
package hr.fenmera.adeoposlib.provider.fiskalization;

import android.util.Pair;

import hr.fenmera.adeopos.util.LoggingUtil;
import hr.fenmera.adeoposlib.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

public class CertificateUtil {
    /**
     * Loads a BKS trust store from the given stream and closes the stream.
     *
     * @param input    The input stream with trust store data
     * @param password trust store password
     */
    public static KeyStore loadTrustStore(InputStream input, String password) {
        // Stays null only if the BKS type is unavailable; a later load failure is logged and the
        // unloaded instance is still returned.
        KeyStore store = null;
        try {
            store = KeyStore.getInstance("BKS");
            try {
                store.load(input, password.toCharArray());
            } finally {
                // Once the BKS instance exists, the stream is closed even when load throws or the
                // password is null.
                input.close();
            }
        } catch (Exception e) {
            LoggingUtil.e("CertificateUtil", e.getMessage(), e);
        }
        return store;
    }

    public static Pair<KeyStore, KeyStore.PrivateKeyEntry> loadKeyStorePrivateKeyEntry(String certificateBase64, String password) {
        KeyStore retVal = null;
        KeyStore.PrivateKeyEntry privateKeyEntry = null;
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            retVal = keyStore;
            char[] passChar = password.toCharArray();
            byte[] p12Content = StringUtils.decodeBase64ToBinary(certificateBase64);
            keyStore.load(new ByteArrayInputStream(p12Content), passChar);
            Enumeration<String> names = keyStore.aliases();
            while (names.hasMoreElements()) {
                String alias = names.nextElement();
                try {
                    // Takes the first alias that is a key entry and stops; the store password is
                    // reused to unlock it. A secret key entry fails the cast, is logged, and the
                    // scan moves on to the next alias.
                    if (keyStore.isKeyEntry(alias)) {
                        privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, new KeyStore.PasswordProtection(passChar));
                        break;
                    }
                } catch (ClassCastException ex) {
                    LoggingUtil.e("CertificateUtil.ClassCastException", ex.getMessage(), ex);
                }
            }
            if (privateKeyEntry == null || retVal == null) {
                // Caught just below, so the caller never sees it; it only logs the failure and
                // leaves the entry null in the returned pair.
                throw new Exception("Could not load certificate");
            }
        } catch (Exception e) {
            LoggingUtil.e("CertificateUtil", e.getMessage(), e);
        }
        return new Pair<>(retVal, privateKeyEntry);
    }

    /**
     * Throws if the certificate's validity window does not include the current time; the factory
     * relies on the expired case reaching its own catch.
     */
    public static void validateCertificate(KeyStore.PrivateKeyEntry privateKeyEntry) throws CertificateNotYetValidException, CertificateExpiredException {
        ((X509Certificate) privateKeyEntry.getCertificate()).checkValidity();
    }
}
