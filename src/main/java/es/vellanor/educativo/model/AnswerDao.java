/*
 * Maps Answer objects to the ANSWER table through greenDAO. createTable and dropTable manage the
 * schema, the two bindValues methods write an entity into a prepared statement, and the two
 * readEntity methods turn a cursor row back into an Answer. The Properties ordinals, bind indexes
 * and cursor offsets all follow the order id, text, order, isCorrect, questionId, so a new column
 * has to be added to all of them together. _queryQuestion_Answers returns one question's answers
 * sorted by their order column.
 */
package es.vellanor.educativo.model;

import java.util.List;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "ANSWER".
*/
public class AnswerDao extends AbstractDao<Answer, Long> {

    public static final String TABLENAME = "ANSWER";

    /**
     * Properties of entity Answer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Text = new Property(1, String.class, "text", false, "TEXT");
        /**
         * ORDER is an SQL keyword, so the column name is always quoted, both in createTable and in
         * the raw ordering clause of the answers query.
         */
        public final static Property Order = new Property(2, Integer.class, "order", false, "ORDER");
        public final static Property IsCorrect = new Property(3, Boolean.class, "isCorrect", false, "IS_CORRECT");
        public final static Property QuestionId = new Property(4, Long.class, "questionId", false, "QUESTION_ID");
    }

    private Query<Answer> question_AnswersQuery;


    public AnswerDao(DaoConfig config) {
        super(config);
    }
    
    public AnswerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ANSWER\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TEXT\" TEXT ," + // 1: text
                "\"ORDER\" INTEGER ," + // 2: order
                "\"IS_CORRECT\" INTEGER ," + // 3: isCorrect
                "\"QUESTION_ID\" INTEGER );"); // 4: questionId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ANSWER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Answer entity) {
        // The statement is reused from one entity to the next. Because a null field skips its
        // bind, clearing first is what makes that column go in as NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }
        Integer order = entity.getOrder();
        if (order != null) {
            stmt.bindLong(3, order);
        }
        Boolean isCorrect = entity.getIsCorrect();
        if (isCorrect != null) {
            // SQLite has no boolean type, so true is stored as 1 and false as 0. readEntity turns
            // any non-zero value back into true.
            stmt.bindLong(4, isCorrect ? 1L: 0L);
        }
        Long questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindLong(5, questionId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Answer entity) {
        // Same binding as the DatabaseStatement version above, for the Android SQLiteStatement
        // type; the two versions must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }
        Integer order = entity.getOrder();
        if (order != null) {
            stmt.bindLong(3, order);
        }
        Boolean isCorrect = entity.getIsCorrect();
        if (isCorrect != null) {
            stmt.bindLong(4, isCorrect ? 1L: 0L);
        }
        Long questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindLong(5, questionId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the entity be read from a row whose columns don't start at index 0. A
        // NULL id gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Answer readEntity(Cursor cursor, int offset) {
        Answer entity = new Answer(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // text
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // order
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isCorrect
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // questionId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Answer entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrder(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setIsCorrect(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setQuestionId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Answer entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so it is the row id SQLite returns after an insert.
        // Writing it back lets the caller use the new key at once.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Answer entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Answer entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "answers" to-many relationship of Question. */
    public List<Answer> _queryQuestion_Answers(Long questionId) {
        // The query is built once, on first use, and is then shared for every question id.
        // Building it under the lock keeps two threads from each creating it.
        synchronized (this) {
            if (question_AnswersQuery == null) {
                QueryBuilder<Answer> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real question id is set on each call.
                queryBuilder.where(Properties.QuestionId.eq(null));
                // T is the alias greenDAO gives the main table, so the answers come back sorted by
                // their order value, lowest first.
                queryBuilder.orderRaw("T.'ORDER' ASC");
                question_AnswersQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy for the calling thread, so setting the parameter here
        // doesn't change a query that another thread is running.
        Query<Answer> query = question_AnswersQuery.forCurrentThread();
        query.setParameter(0, questionId);
        return query.list();
    }

}
