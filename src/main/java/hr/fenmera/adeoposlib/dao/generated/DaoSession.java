/*
 * A greenDAO session that builds the PosPaymentData DAO on the given database in its constructor
 * and registers it by entity class, so the session's generic entity calls can find it.
 */
package hr.fenmera.adeoposlib.dao.generated;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Holds the DAOs of one database.
 */
public class DaoSession extends AbstractDaoSession {

    private final PosPaymentDataDao posPaymentDataDao;

    public DaoSession(SQLiteDatabase db) {
        super(db);
        posPaymentDataDao = new PosPaymentDataDao(new DaoConfig(db, PosPaymentDataDao.class), this);
        registerDao(PosPaymentData.class, posPaymentDataDao);
    }

    public PosPaymentDataDao getPosPaymentDataDao() {
        return posPaymentDataDao;
    }
}
