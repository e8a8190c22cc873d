/*
 * Maps Subtest objects to rows of the SUBTEST table for greenDAO's AbstractDao, which calls these
 * hooks when it inserts, loads or updates. bindValues writes an entity into a prepared statement
 * column by column. The two readEntity forms build or refill an entity from a cursor row, and
 * updateKeyAfterInsert copies the new row id back into the entity. Properties ordinals,
 * createTable column order, bind indexes (ordinal plus one) and cursor offsets share one layout,
 * so a column added or moved must change all four together. Loaded entities receive the DAO
 * session through attachEntity.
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
 * DAO for table "SUBTEST".
*/
public class SubtestDao extends AbstractDao<Subtest, Long> {

    public static final String TABLENAME = "SUBTEST";

    /**
     * Properties of entity Subtest.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark the primary key, stored in the "_id" column; each
         * ordinal equals the column's cursor offset in readEntity and its bind index minus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Dates are kept as INTEGER milliseconds since the epoch: bindValues writes them with
         * getTime and readEntity rebuilds them with new Date.
         */
        public final static Property InitDate = new Property(1, java.util.Date.class, "initDate", false, "INIT_DATE");
        public final static Property EndDate = new Property(2, java.util.Date.class, "endDate", false, "END_DATE");
        /**
         * These primitive booleans pair with NOT NULL columns, and bindValues binds 1 or 0 for
         * them on every call.
         */
        public final static Property IsFinished = new Property(3, boolean.class, "isFinished", false, "IS_FINISHED");
        public final static Property IsSended = new Property(4, boolean.class, "isSended", false, "IS_SENDED");
        public final static Property StudentId = new Property(5, Long.class, "studentId", false, "STUDENT_ID");
        public final static Property ClassroomId = new Property(6, Long.class, "classroomId", false, "CLASSROOM_ID");
        public final static Property SubtestTypeId = new Property(7, Long.class, "subtestTypeId", false, "SUBTEST_TYPE_ID");
    }

    /**
     * Stays null when the one-argument constructor is used, so attachEntity then hands entities a
     * null session.
     */
    private DaoSession daoSession;


    public SubtestDao(DaoConfig config) {
        super(config);
    }
    
    public SubtestDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted row for a later insert.
        db.execSQL("CREATE TABLE " + constraint + "\"SUBTEST\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"INIT_DATE\" INTEGER ," + // 1: initDate
                "\"END_DATE\" INTEGER ," + // 2: endDate
                "\"IS_FINISHED\" INTEGER NOT NULL ," + // 3: isFinished
                "\"IS_SENDED\" INTEGER NOT NULL ," + // 4: isSended
                "\"STUDENT_ID\" INTEGER ," + // 5: studentId
                "\"CLASSROOM_ID\" INTEGER ," + // 6: classroomId
                "\"SUBTEST_TYPE_ID\" INTEGER );"); // 7: subtestTypeId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS lets this run without an error when the table is already gone.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUBTEST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Subtest entity) {
        // Unbound parameters are NULL in SQLite, so clearing first makes each skipped null field
        // store NULL instead of a value left from an earlier entity bound to the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite assigns the row id and
        // updateKeyAfterInsert writes it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        java.util.Date initDate = entity.getInitDate();
        if (initDate != null) {
            // For example, a Date 1500 ms after the epoch is stored as 1500.
            stmt.bindLong(2, initDate.getTime());
        }
        java.util.Date endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(3, endDate.getTime());
        }
        // true is stored as 1 and false as 0; readEntity reads any nonzero value back as true.
        stmt.bindLong(4, entity.getIsFinished() ? 1L: 0L);
        stmt.bindLong(5, entity.getIsSended() ? 1L: 0L);
        Long studentId = entity.getStudentId();
        if (studentId != null) {
            stmt.bindLong(6, studentId);
        }
        Long classroomId = entity.getClassroomId();
        if (classroomId != null) {
            stmt.bindLong(7, classroomId);
        }
        Long subtestTypeId = entity.getSubtestTypeId();
        if (subtestTypeId != null) {
            stmt.bindLong(8, subtestTypeId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Subtest entity) {
        // Same binding as the DatabaseStatement version, for Android's SQLiteStatement type; keep
        // the two in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        java.util.Date initDate = entity.getInitDate();
        if (initDate != null) {
            stmt.bindLong(2, initDate.getTime());
        }
        java.util.Date endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(3, endDate.getTime());
        }
        stmt.bindLong(4, entity.getIsFinished() ? 1L: 0L);
        stmt.bindLong(5, entity.getIsSended() ? 1L: 0L);
        Long studentId = entity.getStudentId();
        if (studentId != null) {
            stmt.bindLong(6, studentId);
        }
        Long classroomId = entity.getClassroomId();
        if (classroomId != null) {
            stmt.bindLong(7, classroomId);
        }
        Long subtestTypeId = entity.getSubtestTypeId();
        if (subtestTypeId != null) {
            stmt.bindLong(8, subtestTypeId);
        }
    }

    @Override
    protected final void attachEntity(Subtest entity) {
        super.attachEntity(entity);
        // Lets the entity resolve related objects through the session; with a null session that
        // resolution is not available.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the id sits at offset
        // + 0; for example, offset 8 reads column 8.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Subtest readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first because getLong returns a primitive and
        // can never give null; the two flags use getShort != 0, so a stored 1 reads as true and 0
        // as false.
        Subtest entity = new Subtest(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // initDate
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // endDate
            cursor.getShort(offset + 3) != 0, // isFinished
            cursor.getShort(offset + 4) != 0, // isSended
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // studentId
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // classroomId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // subtestTypeId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Subtest entity, int offset) {
        // Refills an existing entity in place, reading the same offsets as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInitDate(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setEndDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setIsFinished(cursor.getShort(offset + 3) != 0);
        entity.setIsSended(cursor.getShort(offset + 4) != 0);
        entity.setStudentId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setClassroomId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setSubtestTypeId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Subtest entity, long rowId) {
        // rowId is the id SQLite gave the inserted row; writing it back makes hasKey return true
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Subtest entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Subtest entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true tells the base DAO that it may change entity objects in place, as the refill
        // readEntity and updateKeyAfterInsert do.
        return true;
    }

}
