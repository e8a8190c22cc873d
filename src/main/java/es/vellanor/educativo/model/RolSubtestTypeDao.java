/*
 * Maps RolSubtestType objects to and from the ROL_SUBTEST_TYPE table for greenDAO's AbstractDao,
 * which calls the methods here. bindValues fills insert and update statements by column position,
 * readKey and readEntity turn cursor rows back into objects, and updateKeyAfterInsert puts the new
 * row id into the entity. createTable and dropTable are static, so schema setup can run them
 * before any DAO exists. Columns 0 to 2 must keep the same order in Properties, in the CREATE
 * statement and in every bind and read.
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
 * DAO for table "ROL_SUBTEST_TYPE".
*/
public class RolSubtestTypeDao extends AbstractDao<RolSubtestType, Long> {

    public static final String TABLENAME = "ROL_SUBTEST_TYPE";

    /**
     * Properties of entity RolSubtestType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 pairs with bind index 1 and cursor offset 0; true marks it as the primary key,
         * stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RolTypeId = new Property(1, Long.class, "rolTypeId", false, "ROL_TYPE_ID");
        public final static Property SubtestTypeId = new Property(2, Long.class, "subtestTypeId", false, "SUBTEST_TYPE_ID");
    }


    public RolSubtestTypeDao(DaoConfig config) {
        super(config);
    }
    
    public RolSubtestTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite never hand out the id of a deleted row again, unlike the
        // plain INTEGER PRIMARY KEY of the other tables here.
        db.execSQL("CREATE TABLE " + constraint + "\"ROL_SUBTEST_TYPE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ROL_TYPE_ID\" INTEGER ," + // 1: rolTypeId
                "\"SUBTEST_TYPE_ID\" INTEGER );"); // 2: subtestTypeId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROL_SUBTEST_TYPE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RolSubtestType entity) {
        // A null field skips its bind, so clearing first makes it go in as NULL rather than keep
        // the value bound for the previous entity on a statement used again.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, so Properties ordinal n goes to index n+1; a null id leaves
        // _id NULL so SQLite assigns one on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long rolTypeId = entity.getRolTypeId();
        if (rolTypeId != null) {
            stmt.bindLong(2, rolTypeId);
        }
        Long subtestTypeId = entity.getSubtestTypeId();
        if (subtestTypeId != null) {
            stmt.bindLong(3, subtestTypeId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RolSubtestType entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long rolTypeId = entity.getRolTypeId();
        if (rolTypeId != null) {
            stmt.bindLong(2, rolTypeId);
        }
        Long subtestTypeId = entity.getSubtestTypeId();
        if (subtestTypeId != null) {
            stmt.bindLong(3, subtestTypeId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the entity's columns start partway along a row, as when a query puts
        // other columns first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RolSubtestType readEntity(Cursor cursor, int offset) {
        RolSubtestType entity = new RolSubtestType(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // rolTypeId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // subtestTypeId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RolSubtestType entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRolTypeId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSubtestTypeId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RolSubtestType entity, long rowId) {
        // rowId is the SQLite rowid from the insert, which equals _id for an INTEGER PRIMARY KEY,
        // so the entity now names its own row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RolSubtestType entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RolSubtestType entity) {
        // Unlike getKey, a null entity here throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
