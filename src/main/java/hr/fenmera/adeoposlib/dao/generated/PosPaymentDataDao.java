/*
 * Maps PosPaymentData entities to the POS_PAYMENT_DATA SQLite table through the greenDAO
 * AbstractDao, keyed by a Long _id. createTable and dropTable manage the schema. bindValues writes
 * an entity into a prepared statement, and the two readEntity methods read one back from a cursor;
 * all of them use the column order id, integrationId, objectType, request, response. After an
 * insert, the new row id is copied into the entity so that later updates and deletes can find its
 * row.
 */
package hr.fenmera.adeoposlib.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "POS_PAYMENT_DATA".
*/
public class PosPaymentDataDao extends AbstractDao<PosPaymentData, Long> {

    public static final String TABLENAME = "POS_PAYMENT_DATA";

    /**
     * Properties of entity PosPaymentData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals match the column positions in createTable and the cursor offsets in readEntity;
         * reordering any of the three means changing all of them.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IntegrationId = new Property(1, String.class, "integrationId", false, "INTEGRATION_ID");
        public final static Property ObjectType = new Property(2, String.class, "objectType", false, "OBJECT_TYPE");
        public final static Property Request = new Property(3, String.class, "request", false, "REQUEST");
        public final static Property Response = new Property(4, String.class, "response", false, "RESPONSE");
    }


    public PosPaymentDataDao(DaoConfig config) {
        super(config);
    }
    
    public PosPaymentDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists, the same prefix guards both the table and the index, so running this
        // against an existing schema changes nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGRATION_ID is NOT NULL and gets the unique index below, so SQLite rejects a second
        // row with the same integration id.
        db.execSQL("CREATE TABLE " + constraint + "'POS_PAYMENT_DATA' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'INTEGRATION_ID' TEXT NOT NULL ," + // 1: integrationId
                "'OBJECT_TYPE' TEXT," + // 2: objectType
                "'REQUEST' TEXT," + // 3: request
                "'RESPONSE' TEXT);"); // 4: response
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_POS_PAYMENT_DATA_INTEGRATION_ID ON POS_PAYMENT_DATA" +
                " (INTEGRATION_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'POS_PAYMENT_DATA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PosPaymentData entity) {
        // The statement is reused between rows; clearing it first makes each null field left
        // unbound below go in as SQL NULL instead of keeping the previous row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id unbound, so AUTOINCREMENT assigns the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound without a null check, which matches the NOT NULL column.
        stmt.bindString(2, entity.getIntegrationId());
 
        String objectType = entity.getObjectType();
        if (objectType != null) {
            stmt.bindString(3, objectType);
        }
 
        String request = entity.getRequest();
        if (request != null) {
            stmt.bindString(4, request);
        }
 
        String response = entity.getResponse();
        if (response != null) {
            stmt.bindString(5, response);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the entity's columns start anywhere in a wider row; column offset+0 is
        // always _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PosPaymentData readEntity(Cursor cursor, int offset) {
        // Offsets 0 to 4 follow the Properties ordinals; integrationId is read without an isNull
        // check because its column is NOT NULL.
        PosPaymentData entity = new PosPaymentData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // integrationId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // objectType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // request
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // response
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PosPaymentData entity, int offset) {
        // Fills an existing entity in place, using the same mapping as the readEntity that builds
        // a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIntegrationId(cursor.getString(offset + 1));
        entity.setObjectType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRequest(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setResponse(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PosPaymentData entity, long rowId) {
        // Copies the SQLite row id into the entity, so the entity carries its key once the insert
        // is done.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PosPaymentData entity) {
        // A null entity has no key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Allows the base class to update rows that already exist.
        return true;
    }
    
}
