/*
 * Maps Student objects to the STUDENT table through greenDAO's AbstractDao, which calls bindValues
 * to fill insert and update statements, readKey and readEntity to rebuild objects from cursor
 * rows, and updateKeyAfterInsert to copy the new row id into the entity. The eight columns keep
 * one order, 0 to 7, across Properties, the CREATE statement, every bind and every read, so adding
 * or moving a field means changing all of them together. Text columns map null to NULL and back;
 * isNewStudent has no null state and is stored as an integer, 1 for true and 0 for false.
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
 * DAO for table "STUDENT".
*/
public class StudentDao extends AbstractDao<Student, Long> {

    public static final String TABLENAME = "STUDENT";

    /**
     * Properties of entity Student.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 pairs with bind index 1 and cursor offset 0; true marks it as the primary key
         * in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property FirstSurname = new Property(2, String.class, "firstSurname", false, "FIRST_SURNAME");
        public final static Property SecondSurname = new Property(3, String.class, "secondSurname", false, "SECOND_SURNAME");
        public final static Property Birdthday = new Property(4, String.class, "birdthday", false, "BIRDTHDAY");
        public final static Property StudentNumber = new Property(5, String.class, "studentNumber", false, "STUDENT_NUMBER");
        public final static Property Sex = new Property(6, String.class, "sex", false, "SEX");
        /**
         * A primitive boolean, kept in an INTEGER column because SQLite has no separate boolean
         * type.
         */
        public final static Property IsNewStudent = new Property(7, boolean.class, "isNewStudent", false, "IS_NEW_STUDENT");
    }


    public StudentDao(DaoConfig config) {
        super(config);
    }
    
    public StudentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement gains IF NOT EXISTS, so running it on an existing
        // schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only IS_NEW_STUDENT is NOT NULL, matching the primitive field; every text column accepts
        // NULL, and _id is a plain INTEGER PRIMARY KEY.
        db.execSQL("CREATE TABLE " + constraint + "\"STUDENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"FIRST_SURNAME\" TEXT ," + // 2: firstSurname
                "\"SECOND_SURNAME\" TEXT ," + // 3: secondSurname
                "\"BIRDTHDAY\" TEXT ," + // 4: birdthday
                "\"STUDENT_NUMBER\" TEXT ," + // 5: studentNumber
                "\"SEX\" TEXT ," + // 6: sex
                "\"IS_NEW_STUDENT\" INTEGER NOT NULL );"); // 7: isNewStudent
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STUDENT\"";
        // With ifExists false, dropping a missing table makes execSQL fail instead of doing
        // nothing.
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Student entity) {
        // A null text field skips its bind, so clearing first makes it go in as NULL instead of a
        // value left from the previous entity.
        stmt.clearBindings();
 
        // Bind indexes are Properties ordinals plus one: id 1, name 2, surnames 3 and 4, birdthday
        // 5, studentNumber 6, sex 7, isNewStudent 8.
        Long id = entity.getId();
        // A null id leaves _id NULL so SQLite assigns a new one on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String firstSurname = entity.getFirstSurname();
        if (firstSurname != null) {
            stmt.bindString(3, firstSurname);
        }
        String secondSurname = entity.getSecondSurname();
        if (secondSurname != null) {
            stmt.bindString(4, secondSurname);
        }
        String birdthday = entity.getBirdthday();
        if (birdthday != null) {
            stmt.bindString(5, birdthday);
        }
        String studentNumber = entity.getStudentNumber();
        if (studentNumber != null) {
            stmt.bindString(6, studentNumber);
        }
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(7, sex);
        }
        // Always bound: true becomes 1L and false 0L, e.g. a new student is stored as 1.
        stmt.bindLong(8, entity.getIsNewStudent() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Student entity) {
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
        String firstSurname = entity.getFirstSurname();
        if (firstSurname != null) {
            stmt.bindString(3, firstSurname);
        }
        String secondSurname = entity.getSecondSurname();
        if (secondSurname != null) {
            stmt.bindString(4, secondSurname);
        }
        String birdthday = entity.getBirdthday();
        if (birdthday != null) {
            stmt.bindString(5, birdthday);
        }
        String studentNumber = entity.getStudentNumber();
        if (studentNumber != null) {
            stmt.bindString(6, studentNumber);
        }
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(7, sex);
        }
        // Same 1L/0L encoding as the other bindValues, so both statement types store the flag
        // alike.
        stmt.bindLong(8, entity.getIsNewStudent() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, null when the row has no id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Student readEntity(Cursor cursor, int offset) {
        // Offsets 0 to 7 follow the column order; each text column turns NULL into null.
        Student entity = new Student(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // firstSurname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // secondSurname
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // birdthday
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // studentNumber
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sex
            cursor.getShort(offset + 7) != 0 // isNewStudent
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Student entity, int offset) {
        // Fills an existing object in place, same order and conversions as the constructor call.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFirstSurname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSecondSurname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBirdthday(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStudentNumber(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSex(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Same non-zero test as the constructor call, so both read paths agree on the flag.
        entity.setIsNewStudent(cursor.getShort(offset + 7) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Student entity, long rowId) {
        // rowId from the insert equals _id for an INTEGER PRIMARY KEY, so later updates and
        // deletes find this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Student entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Student entity) {
        // A null entity here throws NullPointerException, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
