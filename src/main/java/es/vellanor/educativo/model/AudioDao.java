/*
 * Maps Audio entries to the AUDIO table through greenDAO, in the order id, file, name,
 * isDownloaded shared by Properties, the bind indexes and the cursor offsets. Unlike the other
 * tables here, file, name and isDownloaded are NOT NULL. For that reason bindValues writes them
 * without null checks and readEntity reads them without isNull tests, so an Audio must have file
 * and name set before it is stored.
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
 * DAO for table "AUDIO".
*/
public class AudioDao extends AbstractDao<Audio, Long> {

    public static final String TABLENAME = "AUDIO";

    /**
     * Properties of entity Audio.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property File = new Property(1, String.class, "file", false, "FILE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * A primitive boolean, so the column can never be NULL, and it is false on a new Audio
         * made with the empty constructor.
         */
        public final static Property IsDownloaded = new Property(3, boolean.class, "isDownloaded", false, "IS_DOWNLOADED");
    }


    public AudioDao(DaoConfig config) {
        super(config);
    }
    
    public AudioDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // These NOT NULL constraints are what allow readEntity to skip its isNull checks for every
        // column except the id.
        db.execSQL("CREATE TABLE " + constraint + "\"AUDIO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FILE\" TEXT NOT NULL ," + // 1: file
                "\"NAME\" TEXT NOT NULL ," + // 2: name
                "\"IS_DOWNLOADED\" INTEGER NOT NULL );"); // 3: isDownloaded
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUDIO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Audio entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // No null check here: file and name are bound directly, so both must hold values before an
        // insert or update.
        stmt.bindString(2, entity.getFile());
        stmt.bindString(3, entity.getName());
        // Stored as 1 or 0; readEntity maps any non-zero value back to true.
        stmt.bindLong(4, entity.getIsDownloaded() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Audio entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Same rules as the DatabaseStatement version above.
        stmt.bindString(2, entity.getFile());
        stmt.bindString(3, entity.getName());
        stmt.bindLong(4, entity.getIsDownloaded() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Audio readEntity(Cursor cursor, int offset) {
        // Only the id may be NULL. The other columns are read as they are because the schema
        // forbids NULL in them.
        Audio entity = new Audio(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // file
            cursor.getString(offset + 2), // name
            cursor.getShort(offset + 3) != 0 // isDownloaded
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Audio entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFile(cursor.getString(offset + 1));
        entity.setName(cursor.getString(offset + 2));
        // Used for refresh: overwrites every field of the given object from the row at the offset.
        entity.setIsDownloaded(cursor.getShort(offset + 3) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Audio entity, long rowId) {
        // The row id SQLite returns is the _id value, because _id is the INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Audio entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Audio entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
