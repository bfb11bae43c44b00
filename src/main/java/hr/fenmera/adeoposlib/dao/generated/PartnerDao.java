package hr.fenmera.adeoposlib.dao.generated;

import de.greenrobot.dao.Property;

/**
 * Columns of table "PARTNER", for queries and sort orders.
 */
public class PartnerDao {

    public static class Properties {
        public final static Property PartnerName = new Property(1, String.class, "partnerName", false, "PARTNER_NAME");
    }
}
