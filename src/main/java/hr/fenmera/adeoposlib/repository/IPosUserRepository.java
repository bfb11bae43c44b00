/*
 * Looks up POS users, either one by integration id or all of them as a list.
 */
package hr.fenmera.adeoposlib.repository;

import hr.fenmera.adeoposlib.dao.generated.PosUser;

import java.util.List;

public interface IPosUserRepository {

    PosUser find(String integrationId);

    List<PosUser> getPosUsers();
}
