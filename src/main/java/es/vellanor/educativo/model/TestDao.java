/*
 * Maps Test objects to the TEST table through greenDAO's AbstractDao, which calls the overrides
 * here. The column order in Properties (id, date, studentId, testTypeId) fixes both the 1-based
 * statement indexes in bindValues and the offset+n positions read in readEntity and readKey, so
 * all three must change together. bindValues writes an entity into a prepared statement,
 * readEntity builds or refills one from a cursor row, and attachEntity gives each entity the
 * session it needs for lazy relations and active operations.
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
 * DAO for table "TEST".
*/
public class TestDao extends AbstractDao<Test, Long> {

    public static final String TABLENAME = "TEST";

    /**
     * Properties of entity Test.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primary key at column index 0, stored in SQLite as _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Date = new Property(1, java.util.Date.class, "date", false, "DATE");
        public final static Property StudentId = new Property(2, Long.class, "studentId", false, "STUDENT_ID");
        public final static Property TestTypeId = new Property(3, Long.class, "testTypeId", false, "TEST_TYPE_ID");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and attached entities remain detached.
     */
    private DaoSession daoSession;


    public TestDao(DaoConfig config) {
        super(config);
    }
    
    public TestDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite picks a fresh id when none is bound;
        // the other columns accept NULL and declare no foreign keys.
        db.execSQL("CREATE TABLE " + constraint + "\"TEST\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE\" INTEGER ," + // 1: date
                "\"STUDENT_ID\" INTEGER ," + // 2: studentId
                "\"TEST_TYPE_ID\" INTEGER );"); // 3: testTypeId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Test entity) {
        // Clearing first keeps values of a previously bound entity out of the statement; a null
        // field then leaves its slot unbound, which SQLite stores as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        java.util.Date date = entity.getDate();
        if (date != null) {
            // The date is stored as milliseconds since the epoch and turned back into a Date by
            // readEntity.
            stmt.bindLong(2, date.getTime());
        }
        Long studentId = entity.getStudentId();
        if (studentId != null) {
            stmt.bindLong(3, studentId);
        }
        Long testTypeId = entity.getTestTypeId();
        if (testTypeId != null) {
            stmt.bindLong(4, testTypeId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Test entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(2, date.getTime());
        }
        Long studentId = entity.getStudentId();
        if (studentId != null) {
            stmt.bindLong(3, studentId);
        }
        Long testTypeId = entity.getTestTypeId();
        if (testTypeId != null) {
            stmt.bindLong(4, testTypeId);
        }
    }

    @Override
    protected final void attachEntity(Test entity) {
        super.attachEntity(entity);
        // Runs after the base class has attached the entity and passes this DAO's session, which
        // may be null.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, which lets the same code read
        // rows that carry other columns first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Test readEntity(Cursor cursor, int offset) {
        // Each column is checked for NULL before reading, so a missing value stays null instead of
        // becoming a number.
        Test entity = new Test(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // date
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // studentId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // testTypeId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Test entity, int offset) {
        // Overwrites every field of an existing instance in place, in the same column order as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setStudentId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTestTypeId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Test entity, long rowId) {
        // Copies the id SQLite assigned into the entity, so hasKey and later updates see it as
        // stored.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Test entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Test entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
