/*
 * Tests the receipt numbers the factory's provider builds for each company country. Each country
 * is checked in two forms: the plain one, and the one chosen by the boolean overload, which some
 * countries answer with null.
 */
package hr.fenmera.adeoposlib.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import hr.fenmera.adeoposlib.model.BasicData;

import java.util.Calendar;

import org.junit.Test;

public class ReceiptNumberProviderTest {

    private static IReceiptNumberProvider provider(String country) {
        BasicData basicData = new BasicData();
        basicData.setCompanyCountryAlpha3Code(country);
        // Org unit and POS codes make up the plain number. The two RS ids appear only in the
        // Albanian and Montenegrin overload results.
        basicData.setOrgUnitCode("P1");
        basicData.setPosNumber("3");
        basicData.setOrgUnitRsId("ab123cd456");
        basicData.setPosRsId("xy987zz321");
        return ReceiptNumberProviderFactory.getReceiptNumberProvider(basicData);
    }

    @Test
    public void nextReceiptNumberPerCountry() {
        // The year is read at run time, so the expected numbers follow the current year.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals("P1-3-12", provider("SVN").getReceiptNumberNext(12));
        // Slovenia, and the three countries below, return null from the overload.
        assertNull(provider("SVN").getReceiptNumberNext(12, true));
        for (String country : new String[]{"HRV", "CZE", "DEU"}) {
            assertEquals("12/P1/3", provider(country).getReceiptNumberNext(12));
            assertNull(provider(country).getReceiptNumberNext(12, true));
        }
        assertEquals("12/P1/3", provider("ALB").getReceiptNumberNext(12));
        assertEquals("12/" + year + "/xy987zz321", provider("ALB").getReceiptNumberNext(12, true));
        assertEquals("12/" + year, provider("ALB").getReceiptNumberNext(12, false));
        assertEquals("12/P1/3", provider("MNE").getReceiptNumberNext(12));
        assertEquals("ab123cd456/12/" + year + "/xy987zz321", provider("MNE").getReceiptNumberNext(12, false));
    }
}
