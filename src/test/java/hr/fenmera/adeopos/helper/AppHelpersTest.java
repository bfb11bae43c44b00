/*
 * Tests app helpers under Robolectric against the test application. Privileges are denied only
 * through a user's disabled-operation list. Config labels come from resources, with
 * case-insensitive ids and fallbacks for unknown ones. DocumentType maps numeric and string ids to
 * its constants and their labels.
 */
package hr.fenmera.adeopos.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hr.fenmera.adeopos.AdeoPOSApplication;
import hr.fenmera.adeopos.R;
import hr.fenmera.adeoposlib.dao.generated.PosUser;
import hr.fenmera.adeoposlib.model.BasicData;
import hr.fenmera.adeoposlib.model.DocumentType;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppHelpersTest {

    /**
     * Robolectric's application is the app's own class, so the cast lets the test set the
     * logged-in user and the basic data directly.
     */
    private final AdeoPOSApplication app = (AdeoPOSApplication) RuntimeEnvironment.getApplication();

    @Test
    public void privilegesAreADenyList() {
        PosUser user = new PosUser();
        app.setLoggedInUser(user);
        assertTrue(PrivilegeHelper.hasDeleteOrderPrivilege(app));
        assertTrue(PrivilegeHelper.hasFiscalPeriodReopenPrivilege(app));
        // The list is set after login and still takes effect, so the helper reads the user's list
        // on each call. The literal names must match the helper's operation names exactly.
        user.setDisabledAuthOperations(Arrays.asList(PrivilegeHelper.CANCEL_RECEIPT, "AdeoPOS.ViewSettings", "AdeoPOS.FiscalPeriodReopen"));
        assertFalse(PrivilegeHelper.hasCancelReceiptPrivilege(app));
        assertFalse(PrivilegeHelper.hasViewSettingsPrivilege(app));
        assertFalse(PrivilegeHelper.hasFiscalPeriodReopenPrivilege(app));
        assertTrue(PrivilegeHelper.hasDeleteOrderPrivilege(app));
        assertTrue(PrivilegeHelper.hasViewScreenTablesPrivilege(app));
        assertTrue(PrivilegeHelper.hasFiscalPeriodChangeDepositPrivilege(app));
    }

    @Test
    public void configValuesFromResources() {
        BasicData basicData = new BasicData();
        app.setBasicData(basicData);
        String refunded = "9abf3caf-d4a0-4166-b4fd-a85069cb7a41";
        assertEquals("Refunded", ConfigValueLoader.getReceiptStateLabelLocalized(app, refunded));
        basicData.setRsRegistrationEnabled(true);
        // The same id in upper case still matches, and with RS registration turned on the state's
        // label changes.
        assertEquals("Waiting for fiscalization", ConfigValueLoader.getReceiptStateLabelLocalized(app, refunded.toUpperCase()));
        // An unknown state id comes back as its own label. An unknown payment type gives an empty
        // text, and an unknown card error code gives the fallback text passed in.
        assertEquals("unknown-state", ConfigValueLoader.getReceiptStateLabelLocalized(app, "unknown-state"));
        assertEquals("KEKS Pay", ConfigValueLoader.getPaymentTypeLabelLocalized(app, "B257F182-A022-46A3-A9F5-74609505AA4D"));
        assertEquals("", ConfigValueLoader.getPaymentTypeLabelLocalized(app, "unknown"));
        assertEquals("declined", ConfigValueLoader.getCardPaymentErrorTypeLocalized(app, "E-99", "declined"));
        assertEquals("Copy", ConfigValueLoader.getStringResourceValue(app, R.string.document_type_label_copy));
        // A null or zero resource id gives an empty text.
        assertEquals("", ConfigValueLoader.getStringResourceValue(app, (Integer) null));
        assertEquals("", ConfigValueLoader.getStringResourceValue(app, 0));
    }

    @Test
    public void documentTypes() {
        assertEquals(DocumentType.TIP, DocumentType.getDocumentType(5));
        assertEquals(DocumentType.E_RACUN, DocumentType.getDocumentType(6));
        assertEquals(DocumentType.COPY, DocumentType.getDocumentType("5e381dd7-966e-408e-83cc-bb3a46a1e381"));
        assertEquals("Pro forma invoice", DocumentType.PROFORMA.label());
        assertEquals("e-Invoice", DocumentType.E_RACUN.label());
        assertEquals("N", DocumentType.TIP.shortLabel());
        assertEquals("E", DocumentType.E_RACUN.shortLabel());
        try {
            DocumentType.getDocumentType(7);
            // This throws IllegalStateException rather than calling fail(). The AssertionError
            // from fail() would be caught below and reported only as a message mismatch.
            throw new IllegalStateException("no error for an unknown id");
        } catch (AssertionError expected) {
            assertEquals("Unknown document type with id=7", expected.getMessage());
        }
    }
}
