/*
 * Maps SubtestTypeFinished objects to the three-column SUBTEST_TYPE_FINISHED table for greenDAO's
 * AbstractDao. bindValues writes id, registrationId and subtestTypeId into statement parameters 1
 * to 3, and readEntity reads them from cursor offsets 0 to 2. updateKeyAfterInsert copies the row
 * id SQLite assigns back into the object. Unlike the DAOs with relations, it keeps no session and
 * does not override attachEntity.
 */
package es.vellanor.educativo.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SUBTEST_TYPE_FINISHED".
*/
public class SubtestTypeFinishedDao extends AbstractDao<SubtestTypeFinished, Long> {

    public static final String TABLENAME = "SUBTEST_TYPE_FINISHED";

    /**
     * Properties of entity SubtestTypeFinished.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key in "_id"; ordinals double as cursor offsets and as bind
         * indexes minus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RegistrationId = new Property(1, Long.class, "registrationId", false, "REGISTRATION_ID");
        public final static Property SubtestTypeId = new Property(2, Long.class, "subtestTypeId", false, "SUBTEST_TYPE_ID");
    }


    public SubtestTypeFinishedDao(DaoConfig config) {
        super(config);
    }
    
    public SubtestTypeFinishedDao(DaoConfig config, DaoSession daoSession) {
        // The session goes only to the base class, because this entity has no relations that need
        // it.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true this yields CREATE TABLE IF NOT EXISTS, so repeated setup does not
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps the ids of deleted rows from being handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"SUBTEST_TYPE_FINISHED\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"REGISTRATION_ID\" INTEGER ," + // 1: registrationId
                "\"SUBTEST_TYPE_ID\" INTEGER );"); // 2: subtestTypeId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUBTEST_TYPE_FINISHED\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SubtestTypeFinished entity) {
        // Parameters left unbound are NULL, so clearing first makes null fields store NULL instead
        // of values from the previous entity bound to this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // With id null, SQLite picks the row id on insert.
            stmt.bindLong(1, id);
        }
        Long registrationId = entity.getRegistrationId();
        if (registrationId != null) {
            stmt.bindLong(2, registrationId);
        }
        Long subtestTypeId = entity.getSubtestTypeId();
        if (subtestTypeId != null) {
            stmt.bindLong(3, subtestTypeId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SubtestTypeFinished entity) {
        // Same as the DatabaseStatement version, for SQLiteStatement; keep both in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long registrationId = entity.getRegistrationId();
        if (registrationId != null) {
            stmt.bindLong(2, registrationId);
        }
        Long subtestTypeId = entity.getSubtestTypeId();
        if (subtestTypeId != null) {
            stmt.bindLong(3, subtestTypeId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SubtestTypeFinished readEntity(Cursor cursor, int offset) {
        // All three columns are nullable, so each is checked with isNull; for example, a row (5,
        // NULL, 2) gives id 5, registrationId null and subtestTypeId 2.
        SubtestTypeFinished entity = new SubtestTypeFinished(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // registrationId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // subtestTypeId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SubtestTypeFinished entity, int offset) {
        // Refills an existing object in place from the same offsets.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRegistrationId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSubtestTypeId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SubtestTypeFinished entity, long rowId) {
        // Sets the generated id, so hasKey returns true after the insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SubtestTypeFinished entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SubtestTypeFinished entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows the base DAO to write into existing objects, as the refill readEntity and
        // updateKeyAfterInsert do.
        return true;
    }

}
