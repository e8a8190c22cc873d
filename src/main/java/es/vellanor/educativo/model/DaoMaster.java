/*
 * Entry point for the whole schema. The constructor hands the base class the database and version
 * 12, then registers each DAO class so the base can build a configuration for it in daoConfigMap.
 * newSession later passes that map to a new DaoSession together with the same database.
 * createAllTables and dropAllTables call each DAO's static DDL method one after another. The
 * constructor and the two table methods name the same 23 DAOs in the same order, so a new DAO
 * needs an entry in all three.
 */
package es.vellanor.educativo.model;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 12): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The constructor passes this to the base class as the schema version of this master.
     */
    public static final int SCHEMA_VERSION = 12;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each call issues one CREATE TABLE and passes ifNotExists through, so with true the batch
        // can run over a database that already has some of these tables.
        CenterDao.createTable(db, ifNotExists);
        AnswerDao.createTable(db, ifNotExists);
        StageDao.createTable(db, ifNotExists);
        ImageDao.createTable(db, ifNotExists);
        AudioDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        LoginDao.createTable(db, ifNotExists);
        YearDao.createTable(db, ifNotExists);
        QuestionDao.createTable(db, ifNotExists);
        TestDao.createTable(db, ifNotExists);
        RegistrationDao.createTable(db, ifNotExists);
        SubtestTypeFinishedDao.createTable(db, ifNotExists);
        CourseDao.createTable(db, ifNotExists);
        TestTypeDao.createTable(db, ifNotExists);
        SubtestDao.createTable(db, ifNotExists);
        StudentDao.createTable(db, ifNotExists);
        SubtestTypeDao.createTable(db, ifNotExists);
        InstructionDao.createTable(db, ifNotExists);
        RolSubtestTypeDao.createTable(db, ifNotExists);
        TeacherDao.createTable(db, ifNotExists);
        RolesDao.createTable(db, ifNotExists);
        AnswerSelectedDao.createTable(db, ifNotExists);
        // Classroom comes last, and like Course its DDL declares no foreign-key constraint on the
        // ids it holds.
        ClassroomDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Drops in the same order as the tables were created. With ifExists false, a missing table
        // makes its execSQL call fail, and the tables after it are not dropped.
        CenterDao.dropTable(db, ifExists);
        AnswerDao.dropTable(db, ifExists);
        StageDao.dropTable(db, ifExists);
        ImageDao.dropTable(db, ifExists);
        AudioDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        LoginDao.dropTable(db, ifExists);
        YearDao.dropTable(db, ifExists);
        QuestionDao.dropTable(db, ifExists);
        TestDao.dropTable(db, ifExists);
        RegistrationDao.dropTable(db, ifExists);
        SubtestTypeFinishedDao.dropTable(db, ifExists);
        CourseDao.dropTable(db, ifExists);
        TestTypeDao.dropTable(db, ifExists);
        SubtestDao.dropTable(db, ifExists);
        StudentDao.dropTable(db, ifExists);
        SubtestTypeDao.dropTable(db, ifExists);
        InstructionDao.dropTable(db, ifExists);
        RolSubtestTypeDao.dropTable(db, ifExists);
        TeacherDao.dropTable(db, ifExists);
        RolesDao.dropTable(db, ifExists);
        AnswerSelectedDao.dropTable(db, ifExists);
        ClassroomDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        // Hands the base class the database and version; the registerDaoClass calls that follow
        // fill daoConfigMap, which every session built here reads.
        super(db, SCHEMA_VERSION);
        registerDaoClass(CenterDao.class);
        registerDaoClass(AnswerDao.class);
        registerDaoClass(StageDao.class);
        registerDaoClass(ImageDao.class);
        registerDaoClass(AudioDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(LoginDao.class);
        registerDaoClass(YearDao.class);
        registerDaoClass(QuestionDao.class);
        registerDaoClass(TestDao.class);
        registerDaoClass(RegistrationDao.class);
        registerDaoClass(SubtestTypeFinishedDao.class);
        registerDaoClass(CourseDao.class);
        registerDaoClass(TestTypeDao.class);
        registerDaoClass(SubtestDao.class);
        registerDaoClass(StudentDao.class);
        registerDaoClass(SubtestTypeDao.class);
        registerDaoClass(InstructionDao.class);
        registerDaoClass(RolSubtestTypeDao.class);
        registerDaoClass(TeacherDao.class);
        registerDaoClass(RolesDao.class);
        registerDaoClass(AnswerSelectedDao.class);
        registerDaoClass(ClassroomDao.class);
    }

    public DaoSession newSession() {
        // Each call returns a separate session with session identity scope, so within one session
        // loading the same key returns the same cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the identity scope type instead of the session scope used above.
        return new DaoSession(db, type, daoConfigMap);
    }

}
