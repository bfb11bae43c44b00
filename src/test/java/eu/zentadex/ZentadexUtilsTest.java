/*
 * Tests the security self-test, the security provider manager and ServiceMessages. It checks that
 * the self-test reports each check as passed and that the manager registers BouncyCastle and
 * serves keystores and X.500 names from it. It also checks that ServiceMessages maps tax-service
 * codes to texts per locale and carries placeholder values into translations. System.out and the
 * default locale are changed inside a test and then put back.
 */
package eu.zentadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import eu.zentadex.hr.utils.ServiceMessages;
import eu.zentadex.intern.sig.SecurityProviderManager;
import eu.zentadex.tools.SecurityTest;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.Security;
import java.util.Locale;
import javax.security.auth.x500.X500Principal;

import org.junit.Test;

public class ZentadexUtilsTest {

    @Test
    public void securityTestPrintsEachCheck() throws Exception {
        // System.out is swapped for a buffer with autoflush. The finally block restores it even
        // when main throws, so later tests print normally.
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            SecurityTest.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String printed = buffer.toString();
        assertTrue(printed, printed.contains("Digest SHA-256 - PASS"));
        assertTrue(printed, printed.contains("AES-256 encoding test - PASS"));
        assertTrue(printed, printed.contains("Signature SHA256withRSA - PASS"));
        // The output must end with this line plus the platform line separator, so nothing may be
        // printed after it.
        assertTrue(printed, printed.endsWith("Tests done." + System.lineSeparator()));
    }

    @Test
    public void securityProviderManagerRegistersBouncyCastle() throws Exception {
        // Robolectric's tests in this JVM may have registered a "BC" provider of their own.
        Security.removeProvider("BC");
        SecurityProviderManager.init();
        assertTrue(SecurityProviderManager.isBCProvider());
        // The manager's provider must equal the provider that Security now holds under BC.
        assertEquals(SecurityProviderManager.getExternalProvider(), Security.getProvider("BC"));
        assertEquals("BC", SecurityProviderManager.getKeyStore("BKS").getProvider().getName());
        assertFalse("BC".equals(SecurityProviderManager.getKeyStore("JKS").getProvider().getName()));
        // BouncyCastle writes the attributes in their given order, the JDK in reverse.
        X500Principal principal = new X500Principal("CN=Fiskal, O=Fenmera, C=HR");
        assertEquals("C=HR,O=Fenmera,CN=Fiskal", SecurityProviderManager.getX500Name(principal));
    }

    @Test
    public void serviceMessagesByCodeAndLocale() {
        // s004 has both a Croatian and an English text, picked by the locale passed in.
        assertEquals("Neispravan digitalni certifikat", ServiceMessages.getText("s004", ServiceMessages.LOCALE_HR));
        assertEquals("Invalid digital certificate", ServiceMessages.getText("s004", Locale.ENGLISH));
        // Known only in English.
        assertEquals("Invoice date and time lie in the future", ServiceMessages.getText("s007", ServiceMessages.LOCALE_HR));
        // An unknown code gives a generic text that names the code.
        assertEquals("Unknown error (code: x999)", ServiceMessages.getText("x999", ServiceMessages.LOCALE_HR));
        // A language without a file of its own gets the base file's English texts.
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("sl"));
        assertEquals("Invalid digital certificate", ServiceMessages.getText("s004"));
        Locale.setDefault(locale);
        // An empty or null code gives an empty text rather than the unknown-code message.
        assertEquals("", ServiceMessages.getText("", Locale.ENGLISH));
        assertEquals("", ServiceMessages.getText(null, Locale.ENGLISH));
        assertTrue(ServiceMessages.isCodeOk("v100"));
        assertTrue(ServiceMessages.isCodeOk("p001"));
        assertFalse(ServiceMessages.isCodeOk("s004"));
        assertTrue(ServiceMessages.knownCodes().containsAll(java.util.Arrays.asList("v100", "p001", "s004", "s007")));
    }

    @Test
    public void translateCarriesThePlaceholderValues() {
        String croatian = "Poruka nije u skladu s XML shemom: element Oib";
        // translate matches the Croatian text against the code's Croatian template. It puts what
        // stood in the placeholder, here element Oib, into the English template.
        assertEquals("Message does not conform to the XML schema: element Oib",
                ServiceMessages.translate("s001", Locale.ENGLISH, croatian));
        // A text that does not follow the Croatian template gives the translation unfilled.
        assertEquals("Message does not conform to the XML schema: {0}",
                ServiceMessages.translate("s001", Locale.ENGLISH, "something else"));
        // A template without a placeholder gives the translation whatever text is passed.
        assertEquals("Invalid digital certificate", ServiceMessages.translate("s004", Locale.ENGLISH, "x"));
        // For an unknown code, the given text comes back unchanged.
        assertEquals("kept", ServiceMessages.translate("x999", Locale.ENGLISH, "kept"));
    }
}
