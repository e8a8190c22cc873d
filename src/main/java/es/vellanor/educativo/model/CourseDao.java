/*
 * Maps Course objects to rows of the COURSE table for greenDAO's AbstractDao, with the same flow
 * as the other DAOs: bindValues writes fields into slots 1 to 5, readEntity and readKey read
 * cursor columns back, and updateKeyAfterInsert stores the new row id. order and number are
 * primitive ints held in NOT NULL columns, so they are always bound and read without a NULL check.
 * id, name and stageId may be null and are null-checked in both directions. attachEntity gives
 * loaded entities this DAO's session, which Course.getStage and the entity's active methods need.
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
 * DAO for table "COURSE".
*/
public class CourseDao extends AbstractDao<Course, Long> {

    public static final String TABLENAME = "COURSE";

    /**
     * Properties of entity Course.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * The column name is ORDER, an SQL keyword. createTable double-quotes every column name,
         * which is what lets it serve as a column here.
         */
        public final static Property Order = new Property(2, int.class, "order", false, "ORDER");
        public final static Property StageId = new Property(3, Long.class, "stageId", false, "STAGE_ID");
        /**
         * Like Order, this maps a Java int, so the entity can never carry a null for it.
         */
        public final static Property Number = new Property(4, int.class, "number", false, "NUMBER");
    }

    /**
     * Null unless the two-argument constructor was used. In that case attachEntity detaches
     * entities, and getStage, delete, refresh and update throw DaoException.
     */
    private DaoSession daoSession;


    public CourseDao(DaoConfig config) {
        super(config);
    }
    
    public CourseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing COURSE table makes this a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ORDER and NUMBER are NOT NULL, matching the int fields; the remaining columns accept
        // NULL. _id is SQLite's rowid alias, so an insert without an id gets a new one.
        db.execSQL("CREATE TABLE " + constraint + "\"COURSE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"ORDER\" INTEGER NOT NULL ," + // 2: order
                "\"STAGE_ID\" INTEGER ," + // 3: stageId
                "\"NUMBER\" INTEGER NOT NULL );"); // 4: number
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COURSE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Course entity) {
        // Resets all five slots to NULL, because name, id and stageId are skipped when null and
        // would otherwise keep the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        // Bound with no null check since the field is an int; a Course built with the no-argument
        // constructor stores 0 here.
        stmt.bindLong(3, entity.getOrder());
        Long stageId = entity.getStageId();
        if (stageId != null) {
            stmt.bindLong(4, stageId);
        }
        // Slot 5 is the number column, ordinal 4 plus one.
        stmt.bindLong(5, entity.getNumber());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Course entity) {
        // Same bindings for the Android SQLiteStatement overload; keep both in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getOrder());
        Long stageId = entity.getStageId();
        if (stageId != null) {
            stmt.bindLong(4, stageId);
        }
        stmt.bindLong(5, entity.getNumber());
    }

    @Override
    protected final void attachEntity(Course entity) {
        super.attachEntity(entity);
        // After the base class step, hands the entity the session that its lazy getStage and
        // active methods read.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the id at offset + 0; a NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Course readEntity(Cursor cursor, int offset) {
        // order and number are read with getInt and no isNull check, relying on their NOT NULL
        // columns; the other three columns are null-checked.
        Course entity = new Course(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2), // order
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // stageId
            cursor.getInt(offset + 4) // number
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Course entity, int offset) {
        // Overwrites an existing object's five fields, using the same offsets as the constructing
        // variant.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrder(cursor.getInt(offset + 2));
        entity.setStageId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setNumber(cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Course entity, long rowId) {
        // Copies the id SQLite assigned on insert into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Course entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Course entity) {
        // Dereferences entity, so callers must pass a non-null one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows the base class to issue updates for Course rows.
        return true;
    }

}
