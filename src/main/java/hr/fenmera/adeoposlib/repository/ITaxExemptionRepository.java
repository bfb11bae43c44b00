/*
 * Looks up a single tax exemption by its code.
 */
package hr.fenmera.adeoposlib.repository;

import hr.fenmera.adeoposlib.dao.generated.TaxExemption;

public interface ITaxExemptionRepository {

    TaxExemption findByCode(String code);
}
