package hr.fenmera.adeoposlib.provider;

import hr.fenmera.adeoposlib.repository.IPartnerRepository;
import hr.fenmera.adeoposlib.repository.IPosUserRepository;

/**
 * The app's data access, one repository per entity.
 */
public interface IRepositoryProvider {

    IPartnerRepository getPartnerRepository();

    IPosUserRepository getPosUserRepository();
}
