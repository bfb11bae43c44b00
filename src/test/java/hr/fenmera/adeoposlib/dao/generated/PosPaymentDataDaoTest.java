/*
 * Runs the generated PosPaymentData DAO against an in-memory SQLite database. A row is inserted,
 * loaded and updated, then inserted again with the same integration id, which must fail on a
 * unique constraint.
 */
package hr.fenmera.adeoposlib.dao.generated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PosPaymentDataDaoTest {

    @Test
    public void insertLoadUpdateAndUniqueIntegrationId() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // The second createTable passes ifNotExists, so running it on the existing table must not
        // fail.
        PosPaymentDataDao.createTable(db, false);
        PosPaymentDataDao.createTable(db, true);
        PosPaymentDataDao dao = new DaoSession(db).getPosPaymentDataDao();

        PosPaymentData data = new PosPaymentData(null, "tx-1", "CardPayment", "{\"amount\":10}", null);
        long id = dao.insert(data);
        // insert writes the new row id back into the entity.
        assertEquals(Long.valueOf(id), data.getId());
        PosPaymentData loaded = dao.load(id);
        assertEquals("tx-1", loaded.getIntegrationId());
        assertEquals("CardPayment", loaded.getObjectType());
        assertEquals("{\"amount\":10}", loaded.getRequest());
        assertNull(loaded.getResponse());

        loaded.setResponse("{\"status\":\"OK\"}");
        // Setting request to null checks that update can clear a column, not only fill one.
        loaded.setRequest(null);
        dao.update(loaded);
        PosPaymentData updated = dao.load(id);
        assertEquals("{\"status\":\"OK\"}", updated.getResponse());
        assertNull(updated.getRequest());

        try {
            dao.insert(new PosPaymentData(null, "tx-1", null, null, null));
            fail("a second row with the same integration id was stored");
        } catch (SQLiteConstraintException expected) {
            // The failed insert leaves only the first row in the table.
            assertEquals(1, dao.count());
        }
        PosPaymentDataDao.dropTable(db, true);
        db.close();
    }
}
