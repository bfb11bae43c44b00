/*
 * Looks up active partners through the partner repository, always sorted by partner name
 * ascending. Non-empty text made only of digits is matched against the OIB field and other text
 * against the partner name, with either search capped at 5 rows. Empty text skips both text
 * filters and returns up to 100 active partners.
 */
package hr.fenmera.adeoposlib.util;

import hr.fenmera.adeoposlib.dao.generated.Partner;
import hr.fenmera.adeoposlib.dao.generated.PartnerDao;
import hr.fenmera.adeoposlib.provider.IRepositoryProvider;
import hr.fenmera.adeoposlib.repository.OrderType;
import hr.fenmera.adeoposlib.repository.ResultOrder;
import hr.fenmera.adeoposlib.repository.filter.PartnerFilter;

import java.util.List;

public class PartnerHelper {

    public static List<Partner> searchPartners(IRepositoryProvider repositoryProvider, String partnerfilterText) {
        List<Partner> data;
        PartnerFilter filter = new PartnerFilter();
        filter.setIsActive(true);
        if (StringUtils.isNotEmpty(partnerfilterText)) {
            // Input made only of digits, such as "123", goes to setLikeHrOib, so a name search for
            // digits never runs.
            if (StringUtils.isAllDigits(partnerfilterText)) {
                filter.setLikeHrOib(partnerfilterText);
                data = repositoryProvider.getPartnerRepository().find(filter, 5, new ResultOrder(OrderType.ASCENDING, PartnerDao.Properties.PartnerName));
            } else {
                filter.setLikePartnerName(partnerfilterText);
                data = repositoryProvider.getPartnerRepository().find(filter, 5, new ResultOrder(OrderType.ASCENDING, PartnerDao.Properties.PartnerName));
            }
        } else {
            data = repositoryProvider.getPartnerRepository().find(filter, 100, new ResultOrder(OrderType.ASCENDING, PartnerDao.Properties.PartnerName));
        }
        return data;
    }
}
