/*
 * Maps SubtestType objects to the SUBTEST_TYPE table through greenDAO's AbstractDao hooks.
 * bindValues fills insert and update statements, readEntity builds or refills objects from cursor
 * rows, and updateKeyAfterInsert stores the assigned id. Properties ordinals, createTable column
 * order, bind indexes (ordinal plus one) and cursor offsets share one layout and must change
 * together. attachEntity passes the session to each loaded SubtestType, whose getTestType and
 * getRoles throw DaoException without it.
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
 * DAO for table "SUBTEST_TYPE".
*/
public class SubtestTypeDao extends AbstractDao<SubtestType, Long> {

    public static final String TABLENAME = "SUBTEST_TYPE";

    /**
     * Properties of entity SubtestType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        /**
         * ORDER is an SQL keyword, which is why createTable double-quotes every column name.
         */
        public final static Property Order = new Property(3, int.class, "order", false, "ORDER");
        /**
         * Integer rather than int, so a null time limit maps to a NULL column.
         */
        public final static Property TimeLimit = new Property(4, Integer.class, "timeLimit", false, "TIME_LIMIT");
        public final static Property TestTypeId = new Property(5, Long.class, "testTypeId", false, "TEST_TYPE_ID");
        public final static Property Category = new Property(6, String.class, "category", false, "CATEGORY");
    }

    /**
     * Null when the one-argument constructor is used; attached SubtestType objects then act as
     * detached.
     */
    private DaoSession daoSession;


    public SubtestTypeDao(DaoConfig config) {
        super(config);
    }
    
    public SubtestTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // There is no AUTOINCREMENT here, so on an insert without an explicit id SQLite may reuse
        // the id of the highest deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"SUBTEST_TYPE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"DESCRIPTION\" TEXT ," + // 2: description
                "\"ORDER\" INTEGER NOT NULL ," + // 3: order
                "\"TIME_LIMIT\" INTEGER ," + // 4: timeLimit
                "\"TEST_TYPE_ID\" INTEGER ," + // 5: testTypeId
                "\"CATEGORY\" TEXT );"); // 6: category
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUBTEST_TYPE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SubtestType entity) {
        // Clearing leaves every parameter NULL, so fields skipped below as null are stored as NULL
        // rather than keeping values from an earlier bind on the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            // Text columns are bound with bindString; a null string is simply left unbound.
            stmt.bindString(2, name);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
        // order is a primitive int and its column is NOT NULL, so it is bound on every call; a
        // SubtestType built with the no-argument constructor stores 0.
        stmt.bindLong(4, entity.getOrder());
        Integer timeLimit = entity.getTimeLimit();
        if (timeLimit != null) {
            // The Integer is widened to long for binding, and readEntity reads it back with
            // getInt.
            stmt.bindLong(5, timeLimit);
        }
        Long testTypeId = entity.getTestTypeId();
        if (testTypeId != null) {
            stmt.bindLong(6, testTypeId);
        }
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(7, category);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SubtestType entity) {
        // Mirrors the DatabaseStatement version for Android's SQLiteStatement; keep the two in
        // step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
        stmt.bindLong(4, entity.getOrder());
        Integer timeLimit = entity.getTimeLimit();
        if (timeLimit != null) {
            stmt.bindLong(5, timeLimit);
        }
        Long testTypeId = entity.getTestTypeId();
        if (testTypeId != null) {
            stmt.bindLong(6, testTypeId);
        }
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(7, category);
        }
    }

    @Override
    protected final void attachEntity(SubtestType entity) {
        super.attachEntity(entity);
        // Without this, getTestType and getRoles on a loaded entity throw "Entity is detached from
        // DAO context".
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SubtestType readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull because the primitive getters cannot return
        // null; ORDER is read directly since its column is NOT NULL.
        SubtestType entity = new SubtestType(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.getInt(offset + 3), // order
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // timeLimit
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // testTypeId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // category
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SubtestType entity, int offset) {
        // getTestType compares testTypeId with its resolved key, so a changed TEST_TYPE_ID read
        // here makes its next call load the new target; the cached roles list stays until
        // resetRoles.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrder(cursor.getInt(offset + 3));
        entity.setTimeLimit(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setTestTypeId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCategory(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SubtestType entity, long rowId) {
        // Stores SQLite's new row id in the entity, and getRoles then queries by that id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SubtestType entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SubtestType entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base DAO modify SubtestType objects in place, as updateKeyAfterInsert and the
        // refill readEntity do.
        return true;
    }

}
