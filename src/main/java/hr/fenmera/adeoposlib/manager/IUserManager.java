package hr.fenmera.adeoposlib.manager;

import hr.fenmera.adeoposlib.dao.generated.PosUser;
import hr.fenmera.adeoposlib.exception.AdeoPOSException;

import java.util.List;

/**
 * Operations for User entity
 */
public interface IUserManager {

    /**
     * Saves list of users to the database
     * @param users
     * @throws AdeoPOSException
     */
    void savePosUsers(List<PosUser> users) throws AdeoPOSException;

    /**
     * Load current user by id
     * @param id
     * @return
     */
    PosUser getCurrentUserById(long id);

    /**
     * Sets and returns the current pos user.
     * @param password
     * @return
     */
    PosUser setCurrentUser(String password);
}
