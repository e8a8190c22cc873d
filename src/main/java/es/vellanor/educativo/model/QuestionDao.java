/*
 * Maps Question entities to the QUESTION table through greenDAO's AbstractDao, with a Long key in
 * _id. The order and isExampleQuestion fields are primitives backed by NOT NULL columns.
 * bindValues therefore always binds them and readEntity reads them without null checks, with the
 * boolean stored as 1 or 0. Property ordinals, the createTable column order and the bind slots
 * minus one line up and must change together. attachEntity passes the stored DaoSession to each
 * Question so its relation getters and delete, refresh and update can reach other DAOs.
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
 * DAO for table "QUESTION".
*/
public class QuestionDao extends AbstractDao<Question, Long> {

    public static final String TABLENAME = "QUESTION";

    /**
     * Properties of entity Question.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Description = new Property(1, String.class, "description", false, "DESCRIPTION");
        /**
         * int.class, not Integer, matching the primitive field and the NOT NULL column.
         */
        public final static Property Order = new Property(2, int.class, "order", false, "ORDER");
        /**
         * A boolean property kept in an INTEGER column that holds 1 or 0.
         */
        public final static Property IsExampleQuestion = new Property(3, boolean.class, "isExampleQuestion", false, "IS_EXAMPLE_QUESTION");
        public final static Property SubtestTypeId = new Property(4, Long.class, "subtestTypeId", false, "SUBTEST_TYPE_ID");
        public final static Property ImageId = new Property(5, Long.class, "imageId", false, "IMAGE_ID");
        public final static Property AudioId = new Property(6, Long.class, "audioId", false, "AUDIO_ID");
    }

    /**
     * Null when this DAO was built with the one-argument constructor. Questions attached by it
     * then get no session, and their relation lookups and active methods throw.
     */
    private DaoSession daoSession;


    public QuestionDao(DaoConfig config) {
        super(config);
    }
    
    public QuestionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"QUESTION\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DESCRIPTION\" TEXT ," + // 1: description
                "\"ORDER\" INTEGER NOT NULL ," + // 2: order
                "\"IS_EXAMPLE_QUESTION\" INTEGER NOT NULL ," + // 3: isExampleQuestion
                "\"SUBTEST_TYPE_ID\" INTEGER ," + // 4: subtestTypeId
                "\"IMAGE_ID\" INTEGER ," + // 5: imageId
                "\"AUDIO_ID\" INTEGER );"); // 6: audioId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUESTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Question entity) {
        // Clearing first turns slots skipped for a null description or a null id into NULL,
        // instead of leaving the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(2, description);
        }
        // No null check is needed: the primitive order always has a value, 0 by default.
        stmt.bindLong(3, entity.getOrder());
        // true is stored as 1 and false as 0. readEntity turns any non-zero value back into true.
        stmt.bindLong(4, entity.getIsExampleQuestion() ? 1L: 0L);
        Long subtestTypeId = entity.getSubtestTypeId();
        if (subtestTypeId != null) {
            stmt.bindLong(5, subtestTypeId);
        }
        Long imageId = entity.getImageId();
        if (imageId != null) {
            stmt.bindLong(6, imageId);
        }
        Long audioId = entity.getAudioId();
        if (audioId != null) {
            stmt.bindLong(7, audioId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Question entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(2, description);
        }
        stmt.bindLong(3, entity.getOrder());
        stmt.bindLong(4, entity.getIsExampleQuestion() ? 1L: 0L);
        Long subtestTypeId = entity.getSubtestTypeId();
        if (subtestTypeId != null) {
            stmt.bindLong(5, subtestTypeId);
        }
        Long imageId = entity.getImageId();
        if (imageId != null) {
            stmt.bindLong(6, imageId);
        }
        Long audioId = entity.getAudioId();
        if (audioId != null) {
            stmt.bindLong(7, audioId);
        }
    }

    @Override
    protected final void attachEntity(Question entity) {
        super.attachEntity(entity);
        // After the base attach, the question gets this DAO's session. That call also sets the
        // question's myDao, which delete, refresh and update need.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Question readEntity(Cursor cursor, int offset) {
        // With offset 0, order comes from column 2 and audioId from column 6. order is read with
        // getInt and no isNull check, matching its NOT NULL column.
        Question entity = new Question(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // description
            cursor.getInt(offset + 2), // order
            cursor.getShort(offset + 3) != 0, // isExampleQuestion
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // subtestTypeId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // imageId
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // audioId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Question entity, int offset) {
        // Refills an existing Question in place with the same mapping as the constructing
        // readEntity, so keep both in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDescription(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrder(cursor.getInt(offset + 2));
        entity.setIsExampleQuestion(cursor.getShort(offset + 3) != 0);
        entity.setSubtestTypeId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setImageId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setAudioId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Question entity, long rowId) {
        // After insert the entity carries the rowid SQLite used, which equals a preset id because
        // _id aliases the rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Question entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Question entity) {
        // Has no null guard, so entity must not be null. Returns false while the id is still null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
