/*
 * Maps Stage objects to the STAGE table through greenDAO's AbstractDao. bindValues fills insert
 * and update statements by column position, readKey and readEntity rebuild objects from cursor
 * rows starting at an offset, and updateKeyAfterInsert stores the new row id back in the entity.
 * The column order 0 to 4 must match across Properties, the CREATE statement, every bind and every
 * read. order differs from the other fields: it is a primitive int in a NOT NULL column, so it is
 * bound and read with no null handling.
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
 * DAO for table "STAGE".
*/
public class StageDao extends AbstractDao<Stage, Long> {

    public static final String TABLENAME = "STAGE";

    /**
     * Properties of entity Stage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 maps to bind index 1 and cursor offset 0; true marks it as the primary key in
         * column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        /**
         * ORDER is an SQL keyword, so any raw SQL naming this column must quote it, as the CREATE
         * statement does.
         */
        public final static Property Order = new Property(3, int.class, "order", false, "ORDER");
        public final static Property ShortName = new Property(4, String.class, "shortName", false, "SHORT_NAME");
    }


    public StageDao(DaoConfig config) {
        super(config);
    }
    
    public StageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement gains IF NOT EXISTS and does nothing on an existing
        // table instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only ORDER is NOT NULL, matching the primitive int field; the text columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"STAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"DESCRIPTION\" TEXT ," + // 2: description
                "\"ORDER\" INTEGER NOT NULL ," + // 3: order
                "\"SHORT_NAME\" TEXT );"); // 4: shortName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Stage entity) {
        // A null text field skips its bind, so clearing first makes it go in as NULL rather than
        // keep an earlier entity's value.
        stmt.clearBindings();
 
        // Bind indexes run from 1: id at 1, name 2, description 3, order 4, shortName 5.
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
        // Bound unconditionally since getOrder returns an int; a Stage made with the no-argument
        // constructor binds 0.
        stmt.bindLong(4, entity.getOrder());
        String shortName = entity.getShortName();
        if (shortName != null) {
            stmt.bindString(5, shortName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Stage entity) {
        // Same binding as above, for the platform SQLiteStatement type.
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
        String shortName = entity.getShortName();
        if (shortName != null) {
            stmt.bindString(5, shortName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, null when absent.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Stage readEntity(Cursor cursor, int offset) {
        // Offset 3 is read with getInt and no isNull check, relying on the NOT NULL column; the
        // other columns map NULL to null.
        Stage entity = new Stage(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.getInt(offset + 3), // order
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // shortName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Stage entity, int offset) {
        // Refreshes an existing object in place, column by column in the same order as the
        // constructor call.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrder(cursor.getInt(offset + 3));
        entity.setShortName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Stage entity, long rowId) {
        // rowId from the insert equals _id for an INTEGER PRIMARY KEY, so the entity now points at
        // its own row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Stage entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Stage entity) {
        // A null entity here throws NullPointerException, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
