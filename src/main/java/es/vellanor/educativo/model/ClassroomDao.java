/*
 * Maps Classroom objects to rows of the CLASSROOM table for greenDAO's AbstractDao, which drives
 * the work. The base class calls bindValues to put an entity's four fields into statement slots 1
 * to 4, readKey and readEntity to turn cursor columns back into objects, and updateKeyAfterInsert
 * to copy a new row id into the entity. Column positions have to agree in four places: the
 * Properties ordinals, the CREATE TABLE column order, the bind indices (ordinal plus one) and the
 * cursor offsets. attachEntity hands each attached entity this DAO's session, which getCourse and
 * the entity's delete, refresh and update depend on.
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
 * DAO for table "CLASSROOM".
*/
public class ClassroomDao extends AbstractDao<Classroom, Long> {

    /**
     * createTable and dropTable spell the quoted table name out themselves rather than using this
     * constant, so a rename has to touch all three.
     */
    public static final String TABLENAME = "CLASSROOM";

    /**
     * Properties of entity Classroom.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's offset from the start of this entity's columns in a cursor,
         * and true marks the primary key, stored in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CenterId = new Property(1, Long.class, "centerId", false, "CENTER_ID");
        public final static Property CourseId = new Property(2, Long.class, "courseId", false, "COURSE_ID");
        public final static Property Letter = new Property(3, String.class, "letter", false, "LETTER");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * so attachEntity detaches entities and their relation getters and active methods throw
     * DaoException.
     */
    private DaoSession daoSession;


    public ClassroomDao(DaoConfig config) {
        super(config);
    }
    
    public ClassroomDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement reads CREATE TABLE IF NOT EXISTS "CLASSROOM"
        // (...), so running it on a database that already has the table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id has a constraint and every other column may hold NULL, which matches the null
        // checks in bindValues and readEntity. An INTEGER PRIMARY KEY is SQLite's rowid alias, so
        // inserting with no id gives the row a fresh number.
        db.execSQL("CREATE TABLE " + constraint + "\"CLASSROOM\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CENTER_ID\" INTEGER ," + // 1: centerId
                "\"COURSE_ID\" INTEGER ," + // 2: courseId
                "\"LETTER\" TEXT );"); // 3: letter
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the statement reads DROP TABLE IF EXISTS "CLASSROOM", so a missing
        // table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLASSROOM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Classroom entity) {
        // A null field skips its bind instead of binding NULL, so clearing first resets every slot
        // to NULL. Without it, a reused statement would keep the previous entity's value in that
        // slot.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQL parameters count from 1, so slot 1 is ordinal 0. A null id leaves slot 1 NULL
            // and SQLite picks the rowid on insert.
            stmt.bindLong(1, id);
        }
        Long centerId = entity.getCenterId();
        if (centerId != null) {
            stmt.bindLong(2, centerId);
        }
        Long courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindLong(3, courseId);
        }
        String letter = entity.getLetter();
        if (letter != null) {
            stmt.bindString(4, letter);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Classroom entity) {
        // Same bindings for the Android SQLiteStatement overload; any column change has to be made
        // in both overloads.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long centerId = entity.getCenterId();
        if (centerId != null) {
            stmt.bindLong(2, centerId);
        }
        Long courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindLong(3, courseId);
        }
        String letter = entity.getLetter();
        if (letter != null) {
            stmt.bindString(4, letter);
        }
    }

    @Override
    protected final void attachEntity(Classroom entity) {
        super.attachEntity(entity);
        // After the base class step, gives the entity this DAO's session so that its lazy
        // getCourse and its delete, refresh and update can run.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; the id is at offset + 0. A
        // NULL id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Classroom readEntity(Cursor cursor, int offset) {
        // Every column is nullable, so each one is checked with isNull before it is read, keeping
        // a NULL as null instead of turning it into a number.
        Classroom entity = new Classroom(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // centerId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // courseId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // letter
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Classroom entity, int offset) {
        // Fills an existing object in place, using the same offsets as the constructor variant
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCenterId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCourseId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setLetter(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Classroom entity, long rowId) {
        // Stores the row id SQLite returned. For example, an insert with a null id that lands in
        // row 7 leaves getId() returning 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Classroom entity) {
        // Returns null for a null entity instead of dereferencing it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Classroom entity) {
        // Unlike getKey, this dereferences entity, so the argument must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run updates for this entity type.
        return true;
    }

}
