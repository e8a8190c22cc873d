/*
 * Maps Image objects to rows of one SQLite table holding an integer key, a file and a name that
 * may not be null, and a downloaded flag stored as 0 or 1. The static methods create or drop that
 * table, the bind methods turn an entity into statement arguments for writes, and the read methods
 * turn a cursor row back into an entity. All of them rely on the column order 0 to 3 fixed in
 * Properties.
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
 * DAO for table "IMAGE".
*/
public class ImageDao extends AbstractDao<Image, Long> {

    public static final String TABLENAME = "IMAGE";

    /**
     * Properties of entity Image.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals here fix the cursor column order the read methods use; the bind positions below
         * are these ordinals plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property File = new Property(1, String.class, "file", false, "FILE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property IsDownloaded = new Property(3, boolean.class, "isDownloaded", false, "IS_DOWNLOADED");
    }


    public ImageDao(DaoConfig config) {
        super(config);
    }
    
    public ImageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "IMAGE", so
        // running it against an existing table does nothing; with false it fails if the table is
        // already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"IMAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FILE\" TEXT NOT NULL ," + // 1: file
                "\"NAME\" TEXT NOT NULL ," + // 2: name
                "\"IS_DOWNLOADED\" INTEGER NOT NULL );"); // 3: isDownloaded
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Image entity) {
        // Clearing first matters because the id is bound only when set; on a reused statement a
        // null id would otherwise keep the previous entity's id, whereas left unbound SQLite
        // assigns a new rowid that updateKeyAfterInsert writes back.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getFile());
        stmt.bindString(3, entity.getName());
        // Stored as 1 or 0; the read methods turn any nonzero value back into true.
        stmt.bindLong(4, entity.getIsDownloaded() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Image entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getFile());
        stmt.bindString(3, entity.getName());
        stmt.bindLong(4, entity.getIsDownloaded() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Image readEntity(Cursor cursor, int offset) {
        Image entity = new Image(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // file
            cursor.getString(offset + 2), // name
            cursor.getShort(offset + 3) != 0 // isDownloaded
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Image entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFile(cursor.getString(offset + 1));
        entity.setName(cursor.getString(offset + 2));
        entity.setIsDownloaded(cursor.getShort(offset + 3) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Image entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Image entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Image entity) {
        // Unlike getKey, this dereferences entity directly, so callers must pass a non-null
        // entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
