/*
 * Gives callers the partner, POS user and tax exemption repositories, each as an interface whose
 * implementation the provider picks.
 */
package hr.fenmera.adeoposlib.provider;

import hr.fenmera.adeoposlib.repository.IPartnerRepository;
import hr.fenmera.adeoposlib.repository.IPosUserRepository;
import hr.fenmera.adeoposlib.repository.ITaxExemptionRepository;

/**
 * The app's data access, one repository per entity.
 */
public interface IRepositoryProvider {

    IPartnerRepository getPartnerRepository();

    IPosUserRepository getPosUserRepository();

    ITaxExemptionRepository getTaxExemptionRepository();
}
