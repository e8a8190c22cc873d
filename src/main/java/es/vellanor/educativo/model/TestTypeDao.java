/*
 * Maps TestType objects to the TEST_TYPE table through greenDAO's AbstractDao. Properties gives
 * the six columns in order (id, name, lastUpdateDate, yearId, courseId, category), and that order
 * sets the 1-based bind indexes and the offset+n cursor reads, so the three lists must stay
 * aligned. bindValues copies non-null fields into a prepared statement, readEntity builds or
 * refills an entity from a cursor row, and attachEntity hands the entity the session that its lazy
 * Year and Course lookups and active operations rely on.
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
 * DAO for table "TEST_TYPE".
*/
public class TestTypeDao extends AbstractDao<TestType, Long> {

    public static final String TABLENAME = "TEST_TYPE";

    /**
     * Properties of entity TestType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Column index 0 and primary key, stored as _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Held as TEXT rather than as a millisecond INTEGER like Test's date.
         */
        public final static Property LastUpdateDate = new Property(2, String.class, "lastUpdateDate", false, "LAST_UPDATE_DATE");
        public final static Property YearId = new Property(3, Long.class, "yearId", false, "YEAR_ID");
        public final static Property CourseId = new Property(4, Long.class, "courseId", false, "COURSE_ID");
        public final static Property Category = new Property(5, String.class, "category", false, "CATEGORY");
    }

    /**
     * Only the two-argument constructor sets it; otherwise attached entities receive a null
     * session.
     */
    private DaoSession daoSession;


    public TestTypeDao(DaoConfig config) {
        super(config);
    }
    
    public TestTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite fills a missing id from the
        // largest current rowid plus one and can reuse the id of a deleted last row.
        db.execSQL("CREATE TABLE " + constraint + "\"TEST_TYPE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"LAST_UPDATE_DATE\" TEXT ," + // 2: lastUpdateDate
                "\"YEAR_ID\" INTEGER ," + // 3: yearId
                "\"COURSE_ID\" INTEGER ," + // 4: courseId
                "\"CATEGORY\" TEXT );"); // 5: category
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEST_TYPE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TestType entity) {
        // Clears old bindings first, so a reused statement carries nothing from the previous
        // entity; null fields stay unbound and are stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Statement indexes are one more than the Properties indexes: id at 0 binds to 1, and
            // category at 5 binds to 6.
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            // Text columns use bindString and id columns use bindLong, matching the column types
            // in createTable.
            stmt.bindString(2, name);
        }
        String lastUpdateDate = entity.getLastUpdateDate();
        if (lastUpdateDate != null) {
            stmt.bindString(3, lastUpdateDate);
        }
        Long yearId = entity.getYearId();
        if (yearId != null) {
            stmt.bindLong(4, yearId);
        }
        Long courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindLong(5, courseId);
        }
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(6, category);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TestType entity) {
        // Same binding as the DatabaseStatement overload, for the Android SQLiteStatement type.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String lastUpdateDate = entity.getLastUpdateDate();
        if (lastUpdateDate != null) {
            stmt.bindString(3, lastUpdateDate);
        }
        Long yearId = entity.getYearId();
        if (yearId != null) {
            stmt.bindLong(4, yearId);
        }
        Long courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindLong(5, courseId);
        }
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(6, category);
        }
    }

    @Override
    protected final void attachEntity(TestType entity) {
        super.attachEntity(entity);
        // Called after the base attach, so the entity can resolve getYear and getCourse and run
        // its own delete, refresh and update.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity in the row, so joined rows with earlier
        // columns are read correctly.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TestType readEntity(Cursor cursor, int offset) {
        // NULL columns become null fields instead of numbers or strings, so an unset yearId or
        // courseId survives a round trip.
        TestType entity = new TestType(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lastUpdateDate
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // yearId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // courseId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // category
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TestType entity, int offset) {
        // Refills an existing instance in place, field by field, in the same column order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLastUpdateDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setYearId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCourseId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCategory(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TestType entity, long rowId) {
        // Writes the row id from the insert into the entity, which makes hasKey true afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TestType entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TestType entity) {
        // Unlike getKey, this reads the id directly and expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update and refresh on this entity type.
        return true;
    }

}
