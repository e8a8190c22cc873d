/*
 * Maps AnswerSelected rows to and from the ANSWER_SELECTED table through greenDAO. The Properties
 * ordinals, the bind indexes and the cursor offsets all use the column order id, answerId,
 * questionId, subtestId. Unlike the plain DAOs, it keeps the DaoSession and hands it to each
 * entity it attaches; that is what lets AnswerSelected resolve its answer, question and subtest
 * and run delete, refresh and update on itself. AltasCapacidades queries it by SubtestId and
 * QuestionId to replace a stored choice.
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
 * DAO for table "ANSWER_SELECTED".
*/
public class AnswerSelectedDao extends AbstractDao<AnswerSelected, Long> {

    public static final String TABLENAME = "ANSWER_SELECTED";

    /**
     * Properties of entity AnswerSelected.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AnswerId = new Property(1, Long.class, "answerId", false, "ANSWER_ID");
        public final static Property QuestionId = new Property(2, Long.class, "questionId", false, "QUESTION_ID");
        /**
         * AltasCapacidades uses this together with QuestionId to find the earlier choice for a
         * question in the current subtest before it saves a new one.
         */
        public final static Property SubtestId = new Property(3, Long.class, "subtestId", false, "SUBTEST_ID");
    }

    /**
     * Null when the DAO is built with the single-argument constructor. In that case attached
     * entities get a null session, and their relation getters throw.
     */
    private DaoSession daoSession;


    public AnswerSelectedDao(DaoConfig config) {
        super(config);
    }
    
    public AnswerSelectedDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ANSWER_SELECTED\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ANSWER_ID\" INTEGER ," + // 1: answerId
                "\"QUESTION_ID\" INTEGER ," + // 2: questionId
                "\"SUBTEST_ID\" INTEGER );"); // 3: subtestId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ANSWER_SELECTED\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AnswerSelected entity) {
        // Clearing first makes a null id go in as NULL, which lets SQLite assign the next id on
        // insert.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long answerId = entity.getAnswerId();
        if (answerId != null) {
            stmt.bindLong(2, answerId);
        }
        Long questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindLong(3, questionId);
        }
        Long subtestId = entity.getSubtestId();
        if (subtestId != null) {
            stmt.bindLong(4, subtestId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AnswerSelected entity) {
        // Same binding as the DatabaseStatement version; the two must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long answerId = entity.getAnswerId();
        if (answerId != null) {
            stmt.bindLong(2, answerId);
        }
        Long questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindLong(3, questionId);
        }
        Long subtestId = entity.getSubtestId();
        if (subtestId != null) {
            stmt.bindLong(4, subtestId);
        }
    }

    @Override
    protected final void attachEntity(AnswerSelected entity) {
        // The base call runs first and then the entity receives the session. Without the second
        // step, loaded entities would stay detached.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset allows reading from a row where this table's columns don't begin at index 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AnswerSelected readEntity(Cursor cursor, int offset) {
        AnswerSelected entity = new AnswerSelected(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // answerId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // questionId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // subtestId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AnswerSelected entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAnswerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setQuestionId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSubtestId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AnswerSelected entity, long rowId) {
        // The generated row id is written back after insert, so the entity can be updated or
        // deleted right away.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AnswerSelected entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AnswerSelected entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh these entities in place.
        return true;
    }

}
