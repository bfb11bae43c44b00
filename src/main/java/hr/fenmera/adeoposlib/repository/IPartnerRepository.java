package hr.fenmera.adeoposlib.repository;

import hr.fenmera.adeoposlib.dao.generated.Partner;
import hr.fenmera.adeoposlib.repository.filter.PartnerFilter;

import java.util.List;

public interface IPartnerRepository {

    /**
     * At most limit partners that match the filter, in the given order.
     */
    List<Partner> find(PartnerFilter filter, int limit, ResultOrder order);
}
