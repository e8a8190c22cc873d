/*
 * Maps Year objects to the YEAR table through greenDAO's AbstractDao, with columns id, name and
 * isActive at indexes 0 to 2. The flag is stored as an INTEGER 1 or 0 that may not be NULL, so
 * bindValues always binds it and readEntity turns it back by testing for non-zero. No session is
 * kept, and entities are not given one; Year has no relations.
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
 * DAO for table "YEAR".
*/
public class YearDao extends AbstractDao<Year, Long> {

    public static final String TABLENAME = "YEAR";

    /**
     * Properties of entity Year.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Declared with primitive boolean.class, matching the NOT NULL column in createTable.
         */
        public final static Property IsActive = new Property(2, boolean.class, "isActive", false, "IS_ACTIVE");
    }


    public YearDao(DaoConfig config) {
        super(config);
    }
    
    public YearDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IS_ACTIVE is NOT NULL, so an insert that left index 3 unbound would fail.
        db.execSQL("CREATE TABLE " + constraint + "\"YEAR\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"IS_ACTIVE\" INTEGER NOT NULL );"); // 2: isActive
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"YEAR\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Year entity) {
        // Clears old bindings, so only this entity's values reach the statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        // Bound on every call, unlike id and name: true becomes 1 and false becomes 0.
        stmt.bindLong(3, entity.getIsActive() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Year entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        // Same 1/0 mapping as the other overload.
        stmt.bindLong(3, entity.getIsActive() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL _id, otherwise the stored long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Year readEntity(Cursor cursor, int offset) {
        // isActive is true for any non-zero value, so a stored 1 gives true and 0 gives false; the
        // column is not checked for NULL because createTable forbids NULL there.
        Year entity = new Year(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getShort(offset + 2) != 0 // isActive
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Year entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Same non-zero test as the constructor path above, applied to an existing instance.
        entity.setIsActive(cursor.getShort(offset + 2) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Year entity, long rowId) {
        // Writes the inserted row id back, so hasKey becomes true.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Year entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Year entity) {
        // Only a null id counts as missing; a Year with id 0 has a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
