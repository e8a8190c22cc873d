/*
 * Maps Instruction entities to the INSTRUCTION table through greenDAO's AbstractDao, keyed by a
 * Long id stored in the _id column. Properties gives each of the twelve fields an ordinal. That
 * ordinal is its zero-based cursor column, and one more than it is its statement parameter slot.
 * createTable lists the columns in that same order, so Properties, createTable, bindValues and
 * readEntity must change together. Writes go from entity to statement through bindValues, and
 * reads go from cursor to entity through readEntity. After an insert, updateKeyAfterInsert copies
 * the row id back, and attachEntity hands each entity the DaoSession kept by the two-argument
 * constructor.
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
 * DAO for table "INSTRUCTION".
*/
public class InstructionDao extends AbstractDao<Instruction, Long> {

    /**
     * Same table name that createTable and dropTable spell out literally, so a rename has to touch
     * all three.
     */
    public static final String TABLENAME = "INSTRUCTION";

    /**
     * Properties of entity Instruction.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks this as the primary key property, and its column is _id, not ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Description = new Property(1, String.class, "description", false, "DESCRIPTION");
        public final static Property DescriptionOk = new Property(2, String.class, "descriptionOk", false, "DESCRIPTION_OK");
        public final static Property DescriptionKo = new Property(3, String.class, "descriptionKo", false, "DESCRIPTION_KO");
        /**
         * ORDER is an SQL keyword. createTable quotes every column name, so keep the quotes if
         * that statement is edited.
         */
        public final static Property Order = new Property(4, Integer.class, "order", false, "ORDER");
        public final static Property Position = new Property(5, String.class, "position", false, "POSITION");
        public final static Property SubtestTypeId = new Property(6, Long.class, "subtestTypeId", false, "SUBTEST_TYPE_ID");
        public final static Property AudioId = new Property(7, Long.class, "audioId", false, "AUDIO_ID");
        public final static Property AudioOkId = new Property(8, Long.class, "audioOkId", false, "AUDIO_OK_ID");
        public final static Property AudioKoId = new Property(9, Long.class, "audioKoId", false, "AUDIO_KO_ID");
        public final static Property ImageId = new Property(10, Long.class, "imageId", false, "IMAGE_ID");
        public final static Property QuestionId = new Property(11, Long.class, "questionId", false, "QUESTION_ID");
    }

    /**
     * Null when this DAO was built with the one-argument constructor. attachEntity then passes
     * null to every entity it attaches.
     */
    private DaoSession daoSession;


    public InstructionDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own reference to the session for attachEntity, besides handing it to the base
     * class.
     */
    public InstructionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases SQLite's rowid. A null
        // id on insert gets the next rowid, which may reuse the value of a deleted row. No column
        // is NOT NULL, which matches the null checks in bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"INSTRUCTION\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DESCRIPTION\" TEXT ," + // 1: description
                "\"DESCRIPTION_OK\" TEXT ," + // 2: descriptionOk
                "\"DESCRIPTION_KO\" TEXT ," + // 3: descriptionKo
                "\"ORDER\" INTEGER ," + // 4: order
                "\"POSITION\" TEXT ," + // 5: position
                "\"SUBTEST_TYPE_ID\" INTEGER ," + // 6: subtestTypeId
                "\"AUDIO_ID\" INTEGER ," + // 7: audioId
                "\"AUDIO_OK_ID\" INTEGER ," + // 8: audioOkId
                "\"AUDIO_KO_ID\" INTEGER ," + // 9: audioKoId
                "\"IMAGE_ID\" INTEGER ," + // 10: imageId
                "\"QUESTION_ID\" INTEGER );"); // 11: questionId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the statement fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INSTRUCTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Instruction entity) {
        // The statement is reused across entities. Clearing first leaves every slot skipped for a
        // null field unbound, which SQLite reads as NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        // Slots are 1-based, one past the Property ordinal: id (ordinal 0) goes to slot 1 and
        // questionId (ordinal 11) to slot 12.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(2, description);
        }
        String descriptionOk = entity.getDescriptionOk();
        if (descriptionOk != null) {
            stmt.bindString(3, descriptionOk);
        }
        String descriptionKo = entity.getDescriptionKo();
        if (descriptionKo != null) {
            stmt.bindString(4, descriptionKo);
        }
        Integer order = entity.getOrder();
        if (order != null) {
            // The Integer is unboxed and widened for bindLong, and readEntity reads it back with
            // getInt.
            stmt.bindLong(5, order);
        }
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(6, position);
        }
        Long subtestTypeId = entity.getSubtestTypeId();
        if (subtestTypeId != null) {
            stmt.bindLong(7, subtestTypeId);
        }
        Long audioId = entity.getAudioId();
        if (audioId != null) {
            stmt.bindLong(8, audioId);
        }
        Long audioOkId = entity.getAudioOkId();
        if (audioOkId != null) {
            stmt.bindLong(9, audioOkId);
        }
        Long audioKoId = entity.getAudioKoId();
        if (audioKoId != null) {
            stmt.bindLong(10, audioKoId);
        }
        Long imageId = entity.getImageId();
        if (imageId != null) {
            stmt.bindLong(11, imageId);
        }
        Long questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindLong(12, questionId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Instruction entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(2, description);
        }
        String descriptionOk = entity.getDescriptionOk();
        if (descriptionOk != null) {
            stmt.bindString(3, descriptionOk);
        }
        String descriptionKo = entity.getDescriptionKo();
        if (descriptionKo != null) {
            stmt.bindString(4, descriptionKo);
        }
        Integer order = entity.getOrder();
        if (order != null) {
            stmt.bindLong(5, order);
        }
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(6, position);
        }
        Long subtestTypeId = entity.getSubtestTypeId();
        if (subtestTypeId != null) {
            stmt.bindLong(7, subtestTypeId);
        }
        Long audioId = entity.getAudioId();
        if (audioId != null) {
            stmt.bindLong(8, audioId);
        }
        Long audioOkId = entity.getAudioOkId();
        if (audioOkId != null) {
            stmt.bindLong(9, audioOkId);
        }
        Long audioKoId = entity.getAudioKoId();
        if (audioKoId != null) {
            stmt.bindLong(10, audioKoId);
        }
        Long imageId = entity.getImageId();
        if (imageId != null) {
            stmt.bindLong(11, imageId);
        }
        Long questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindLong(12, questionId);
        }
    }

    @Override
    protected final void attachEntity(Instruction entity) {
        // The base attach runs first, then this DAO's session is passed to the entity through
        // __setDaoSession.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, so a NULL _id yields null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Instruction readEntity(Cursor cursor, int offset) {
        // Each column index is offset plus ordinal, so with offset 0 questionId comes from column
        // 11; a non-zero offset reads the same columns out of a wider joined row. Each isNull
        // check keeps SQL NULL as Java null instead of relying on what getLong or getString return
        // for NULL.
        Instruction entity = new Instruction(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // description
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // descriptionOk
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // descriptionKo
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // order
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // position
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // subtestTypeId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // audioId
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // audioOkId
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // audioKoId
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // imageId
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // questionId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Instruction entity, int offset) {
        // Refills an existing instance through its setters, using the same column mapping as the
        // constructing readEntity. The two must stay in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDescription(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescriptionOk(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescriptionKo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrder(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setPosition(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSubtestTypeId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setAudioId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setAudioOkId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setAudioKoId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setImageId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setQuestionId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Instruction entity, long rowId) {
        // rowId is what SQLite assigned on insert. For a null id it is a fresh rowid, and for a
        // set id it equals that id, because _id aliases the rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Instruction entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Instruction entity) {
        // Has no null guard, unlike getKey, so entity must not be null. Returns false while the id
        // is still null, such as before the first insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base DAO that an existing entity can be refilled in place, which the
        // three-argument readEntity does through the setters.
        return true;
    }

}
