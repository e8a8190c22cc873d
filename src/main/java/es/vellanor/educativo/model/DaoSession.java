/*
 * Groups one DAO per entity table over a single database and hands them out through getters. The
 * constructor works in three fixed phases: it copies and scopes each table's config from the
 * caller's map, builds each DAO on its copy with this session as owner, then registers each DAO
 * under its entity class so the inherited entity-level session calls can route to it. Each DAO
 * keeps a reference to this session. The identity scopes set up in the copied configs are the same
 * ones clear() later empties, so configs, DAOs and session stay tied together for the session's
 * life.
 */
package es.vellanor.educativo.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each field holds this session's own copy of one table's config. Every entity shows up in
     * six places in this class: the config field, the DAO field, the constructor setup,
     * registerDao, clear() and its getter. Leaving out registerDao or clear() makes that one table behave
     * differently from the rest.
     */
    private final DaoConfig centerDaoConfig;
    private final DaoConfig answerDaoConfig;
    private final DaoConfig stageDaoConfig;
    private final DaoConfig imageDaoConfig;
    private final DaoConfig audioDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig loginDaoConfig;
    private final DaoConfig yearDaoConfig;
    private final DaoConfig questionDaoConfig;
    private final DaoConfig testDaoConfig;
    private final DaoConfig registrationDaoConfig;
    private final DaoConfig subtestTypeFinishedDaoConfig;
    private final DaoConfig courseDaoConfig;
    private final DaoConfig testTypeDaoConfig;
    private final DaoConfig subtestDaoConfig;
    private final DaoConfig studentDaoConfig;
    private final DaoConfig subtestTypeDaoConfig;
    private final DaoConfig instructionDaoConfig;
    private final DaoConfig rolSubtestTypeDaoConfig;
    private final DaoConfig teacherDaoConfig;
    private final DaoConfig rolesDaoConfig;
    private final DaoConfig answerSelectedDaoConfig;
    private final DaoConfig classroomDaoConfig;

    /**
     * Set once in the constructor and never replaced, so a getter returns the same DAO instance
     * for the whole session; code that kept a DAO and code that calls the getter again share one
     * object and one identity scope.
     */
    private final CenterDao centerDao;
    private final AnswerDao answerDao;
    private final StageDao stageDao;
    private final ImageDao imageDao;
    private final AudioDao audioDao;
    private final UserDao userDao;
    private final LoginDao loginDao;
    private final YearDao yearDao;
    private final QuestionDao questionDao;
    private final TestDao testDao;
    private final RegistrationDao registrationDao;
    private final SubtestTypeFinishedDao subtestTypeFinishedDao;
    private final CourseDao courseDao;
    private final TestTypeDao testTypeDao;
    private final SubtestDao subtestDao;
    private final StudentDao studentDao;
    private final SubtestTypeDao subtestTypeDao;
    private final InstructionDao instructionDao;
    private final RolSubtestTypeDao rolSubtestTypeDao;
    private final TeacherDao teacherDao;
    private final RolesDao rolesDao;
    private final AnswerSelectedDao answerSelectedDao;
    private final ClassroomDao classroomDao;

    /**
     * daoConfigMap must hold an entry for every DAO class listed below, keyed by the DAO class
     * itself; a missing entry makes get return null and the chained clone() throws
     * NullPointerException, so adding an entity means adding its config to the map too. The same
     * type is applied to every table, so one session cannot mix scoped and unscoped tables.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Java requires this call first; the base session keeps db, and every DAO built below is
        // tied to this same session object.
        super(db);

        // Cloning before initIdentityScope puts the scope on this session's copy, so a second
        // session built from the same map sets up its own scope instead of sharing cached entities
        // with this one.
        centerDaoConfig = daoConfigMap.get(CenterDao.class).clone();
        // type decides whether this table caches loaded entities by key, and since every table
        // gets the same type, repeated loads behave alike across the session.
        centerDaoConfig.initIdentityScope(type);

        answerDaoConfig = daoConfigMap.get(AnswerDao.class).clone();
        answerDaoConfig.initIdentityScope(type);

        stageDaoConfig = daoConfigMap.get(StageDao.class).clone();
        stageDaoConfig.initIdentityScope(type);

        imageDaoConfig = daoConfigMap.get(ImageDao.class).clone();
        imageDaoConfig.initIdentityScope(type);

        audioDaoConfig = daoConfigMap.get(AudioDao.class).clone();
        audioDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        loginDaoConfig = daoConfigMap.get(LoginDao.class).clone();
        loginDaoConfig.initIdentityScope(type);

        yearDaoConfig = daoConfigMap.get(YearDao.class).clone();
        yearDaoConfig.initIdentityScope(type);

        questionDaoConfig = daoConfigMap.get(QuestionDao.class).clone();
        questionDaoConfig.initIdentityScope(type);

        testDaoConfig = daoConfigMap.get(TestDao.class).clone();
        testDaoConfig.initIdentityScope(type);

        registrationDaoConfig = daoConfigMap.get(RegistrationDao.class).clone();
        registrationDaoConfig.initIdentityScope(type);

        subtestTypeFinishedDaoConfig = daoConfigMap.get(SubtestTypeFinishedDao.class).clone();
        subtestTypeFinishedDaoConfig.initIdentityScope(type);

        courseDaoConfig = daoConfigMap.get(CourseDao.class).clone();
        courseDaoConfig.initIdentityScope(type);

        testTypeDaoConfig = daoConfigMap.get(TestTypeDao.class).clone();
        testTypeDaoConfig.initIdentityScope(type);

        subtestDaoConfig = daoConfigMap.get(SubtestDao.class).clone();
        subtestDaoConfig.initIdentityScope(type);

        studentDaoConfig = daoConfigMap.get(StudentDao.class).clone();
        studentDaoConfig.initIdentityScope(type);

        subtestTypeDaoConfig = daoConfigMap.get(SubtestTypeDao.class).clone();
        subtestTypeDaoConfig.initIdentityScope(type);

        instructionDaoConfig = daoConfigMap.get(InstructionDao.class).clone();
        instructionDaoConfig.initIdentityScope(type);

        rolSubtestTypeDaoConfig = daoConfigMap.get(RolSubtestTypeDao.class).clone();
        rolSubtestTypeDaoConfig.initIdentityScope(type);

        teacherDaoConfig = daoConfigMap.get(TeacherDao.class).clone();
        teacherDaoConfig.initIdentityScope(type);

        rolesDaoConfig = daoConfigMap.get(RolesDao.class).clone();
        rolesDaoConfig.initIdentityScope(type);

        answerSelectedDaoConfig = daoConfigMap.get(AnswerSelectedDao.class).clone();
        answerSelectedDaoConfig.initIdentityScope(type);

        classroomDaoConfig = daoConfigMap.get(ClassroomDao.class).clone();
        classroomDaoConfig.initIdentityScope(type);

        // Every config is already cloned and scoped before any DAO is built; each DAO gets its own
        // config copy plus this session, which links the DAO to the scope that clear() empties.
        centerDao = new CenterDao(centerDaoConfig, this);
        answerDao = new AnswerDao(answerDaoConfig, this);
        stageDao = new StageDao(stageDaoConfig, this);
        imageDao = new ImageDao(imageDaoConfig, this);
        audioDao = new AudioDao(audioDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        loginDao = new LoginDao(loginDaoConfig, this);
        yearDao = new YearDao(yearDaoConfig, this);
        questionDao = new QuestionDao(questionDaoConfig, this);
        testDao = new TestDao(testDaoConfig, this);
        registrationDao = new RegistrationDao(registrationDaoConfig, this);
        subtestTypeFinishedDao = new SubtestTypeFinishedDao(subtestTypeFinishedDaoConfig, this);
        courseDao = new CourseDao(courseDaoConfig, this);
        testTypeDao = new TestTypeDao(testTypeDaoConfig, this);
        subtestDao = new SubtestDao(subtestDaoConfig, this);
        studentDao = new StudentDao(studentDaoConfig, this);
        subtestTypeDao = new SubtestTypeDao(subtestTypeDaoConfig, this);
        instructionDao = new InstructionDao(instructionDaoConfig, this);
        rolSubtestTypeDao = new RolSubtestTypeDao(rolSubtestTypeDaoConfig, this);
        teacherDao = new TeacherDao(teacherDaoConfig, this);
        rolesDao = new RolesDao(rolesDaoConfig, this);
        answerSelectedDao = new AnswerSelectedDao(answerSelectedDaoConfig, this);
        classroomDao = new ClassroomDao(classroomDaoConfig, this);

        // Maps each entity class to its DAO in the base session, so the session's generic calls
        // that take an entity, such as inserting or deleting an Image, find ImageDao from the
        // object's class; an entity left out here would still work through its getter but not
        // through those entity-level calls.
        registerDao(Center.class, centerDao);
        registerDao(Answer.class, answerDao);
        registerDao(Stage.class, stageDao);
        registerDao(Image.class, imageDao);
        registerDao(Audio.class, audioDao);
        registerDao(User.class, userDao);
        registerDao(Login.class, loginDao);
        registerDao(Year.class, yearDao);
        registerDao(Question.class, questionDao);
        registerDao(Test.class, testDao);
        registerDao(Registration.class, registrationDao);
        registerDao(SubtestTypeFinished.class, subtestTypeFinishedDao);
        registerDao(Course.class, courseDao);
        registerDao(TestType.class, testTypeDao);
        registerDao(Subtest.class, subtestDao);
        registerDao(Student.class, studentDao);
        registerDao(SubtestType.class, subtestTypeDao);
        registerDao(Instruction.class, instructionDao);
        registerDao(RolSubtestType.class, rolSubtestTypeDao);
        registerDao(Teacher.class, teacherDao);
        registerDao(Roles.class, rolesDao);
        registerDao(AnswerSelected.class, answerSelectedDao);
        registerDao(Classroom.class, classroomDao);
    }
    
    /**
     * Empties every table's identity scope so later loads build fresh objects instead of returning
     * cached ones; for example two loads of Image 7 return one object before clear() but two
     * different objects across it. Entities already handed out stay usable, and nothing is written
     * to the database here.
     */
    public void clear() {
        centerDaoConfig.clearIdentityScope();
        answerDaoConfig.clearIdentityScope();
        stageDaoConfig.clearIdentityScope();
        imageDaoConfig.clearIdentityScope();
        audioDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        loginDaoConfig.clearIdentityScope();
        yearDaoConfig.clearIdentityScope();
        questionDaoConfig.clearIdentityScope();
        testDaoConfig.clearIdentityScope();
        registrationDaoConfig.clearIdentityScope();
        subtestTypeFinishedDaoConfig.clearIdentityScope();
        courseDaoConfig.clearIdentityScope();
        testTypeDaoConfig.clearIdentityScope();
        subtestDaoConfig.clearIdentityScope();
        studentDaoConfig.clearIdentityScope();
        subtestTypeDaoConfig.clearIdentityScope();
        instructionDaoConfig.clearIdentityScope();
        rolSubtestTypeDaoConfig.clearIdentityScope();
        teacherDaoConfig.clearIdentityScope();
        rolesDaoConfig.clearIdentityScope();
        answerSelectedDaoConfig.clearIdentityScope();
        classroomDaoConfig.clearIdentityScope();
    }

    /**
     * Getters only return fields set in the constructor, so they never build a DAO or touch the
     * database.
     */
    public CenterDao getCenterDao() {
        return centerDao;
    }

    public AnswerDao getAnswerDao() {
        return answerDao;
    }

    public StageDao getStageDao() {
        return stageDao;
    }

    public ImageDao getImageDao() {
        return imageDao;
    }

    public AudioDao getAudioDao() {
        return audioDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public LoginDao getLoginDao() {
        return loginDao;
    }

    public YearDao getYearDao() {
        return yearDao;
    }

    public QuestionDao getQuestionDao() {
        return questionDao;
    }

    public TestDao getTestDao() {
        return testDao;
    }

    public RegistrationDao getRegistrationDao() {
        return registrationDao;
    }

    public SubtestTypeFinishedDao getSubtestTypeFinishedDao() {
        return subtestTypeFinishedDao;
    }

    public CourseDao getCourseDao() {
        return courseDao;
    }

    public TestTypeDao getTestTypeDao() {
        return testTypeDao;
    }

    public SubtestDao getSubtestDao() {
        return subtestDao;
    }

    public StudentDao getStudentDao() {
        return studentDao;
    }

    public SubtestTypeDao getSubtestTypeDao() {
        return subtestTypeDao;
    }

    public InstructionDao getInstructionDao() {
        return instructionDao;
    }

    public RolSubtestTypeDao getRolSubtestTypeDao() {
        return rolSubtestTypeDao;
    }

    public TeacherDao getTeacherDao() {
        return teacherDao;
    }

    public RolesDao getRolesDao() {
        return rolesDao;
    }

    public AnswerSelectedDao getAnswerSelectedDao() {
        return answerSelectedDao;
    }

    /**
     * Like the other getters, the result belongs to this session; a DAO from another session uses
     * that session's identity scope, not this one's.
     */
    public ClassroomDao getClassroomDao() {
        return classroomDao;
    }

}
