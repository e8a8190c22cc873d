/*
 * Maps Registration entities to the REGISTRATION table through greenDAO's AbstractDao, keyed by a
 * Long id in _id. All five columns are nullable, so bindValues skips null fields and readEntity
 * checks each column with isNull before reading it. The key column uses AUTOINCREMENT, unlike the
 * other tables in this package shown here. updateKeyAfterInsert copies the assigned id back after
 * each insert. No DaoSession is kept, since Registration has no relations to resolve.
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
 * DAO for table "REGISTRATION".
*/
public class RegistrationDao extends AbstractDao<Registration, Long> {

    public static final String TABLENAME = "REGISTRATION";

    /**
     * Properties of entity Registration.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StudentId = new Property(1, Long.class, "studentId", false, "STUDENT_ID");
        public final static Property YearId = new Property(2, Long.class, "yearId", false, "YEAR_ID");
        public final static Property ClassroomId = new Property(3, Long.class, "classroomId", false, "CLASSROOM_ID");
        /**
         * Integer type, bound with bindLong and read back with getInt.
         */
        public final static Property Number = new Property(4, Integer.class, "number", false, "NUMBER");
    }


    public RegistrationDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes only to the base class, because Registration has no session setter.
     */
    public RegistrationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"REGISTRATION\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"STUDENT_ID\" INTEGER ," + // 1: studentId
                "\"YEAR_ID\" INTEGER ," + // 2: yearId
                "\"CLASSROOM_ID\" INTEGER ," + // 3: classroomId
                "\"NUMBER\" INTEGER );"); // 4: number
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REGISTRATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Registration entity) {
        // Clearing first leaves a null field's slot NULL instead of holding the previous entity's
        // value on this reused statement.
        stmt.clearBindings();
 
        // A set id is bound and inserted as given, and only a null id lets AUTOINCREMENT choose
        // one.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long studentId = entity.getStudentId();
        if (studentId != null) {
            stmt.bindLong(2, studentId);
        }
        Long yearId = entity.getYearId();
        if (yearId != null) {
            stmt.bindLong(3, yearId);
        }
        Long classroomId = entity.getClassroomId();
        if (classroomId != null) {
            stmt.bindLong(4, classroomId);
        }
        Integer number = entity.getNumber();
        if (number != null) {
            // The Integer number is unboxed and widened to long for binding.
            stmt.bindLong(5, number);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Registration entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long studentId = entity.getStudentId();
        if (studentId != null) {
            stmt.bindLong(2, studentId);
        }
        Long yearId = entity.getYearId();
        if (yearId != null) {
            stmt.bindLong(3, yearId);
        }
        Long classroomId = entity.getClassroomId();
        if (classroomId != null) {
            stmt.bindLong(4, classroomId);
        }
        Integer number = entity.getNumber();
        if (number != null) {
            stmt.bindLong(5, number);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Registration readEntity(Cursor cursor, int offset) {
        // Columns follow the Property ordinals from offset. With offset 0, studentId is column 1
        // and number is column 4.
        Registration entity = new Registration(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // studentId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // yearId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // classroomId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // number
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Registration entity, int offset) {
        // Refills an existing Registration with the same mapping as the constructing readEntity,
        // so keep both in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStudentId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setYearId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setClassroomId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setNumber(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Registration entity, long rowId) {
        // rowId is the key SQLite reports after insert. For a null id it is the AUTOINCREMENT
        // value, otherwise it is the id that was bound.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Registration entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Registration entity) {
        // Has no null guard, so entity must not be null. Returns false while the id is still null,
        // such as before insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base DAO that an existing Registration can be refilled in place, which the
        // three-argument readEntity does through the setters.
        return true;
    }

}
