/*
 * Holds one row of the TEST table: a nullable id, a date, and the ids of a related Student and
 * TestType. TestDao builds these objects from cursor rows and, when it attaches one, calls
 * __setDaoSession, which stores the session and this entity's own DAO. The relation getters use
 * that session to load the linked row lazily and cache it with the key it was loaded for. The
 * relation setters replace object and id in one step. delete, refresh and update go through the
 * stored DAO and throw DaoException until a session has been set.
 */
package es.vellanor.educativo.model;

import org.greenrobot.greendao.DaoException;

import java.util.Date;

/**
 * Entity mapped to table "TEST".
 */
public class Test {

    /**
     * Null until the row is inserted; TestDao.updateKeyAfterInsert then writes the generated row
     * id here.
     */
    private Long id;
    private Date date;
    private Long studentId;
    private Long testTypeId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TestDao myDao;

    /**
     * Cached Student, paired with student__resolvedKey, which holds the studentId it was loaded
     * for and stays null until a lookup or setStudent has run.
     */
    private Student student;
    private Long student__resolvedKey;

    private TestType testType;
    private Long testType__resolvedKey;

    public Test() {
    }

    public Test(Long id, Date date, Long studentId, Long testTypeId) {
        this.id = id;
        this.date = date;
        this.studentId = studentId;
        this.testTypeId = testTypeId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // With a null session myDao is null too, so delete, refresh and update refuse to run.
        myDao = daoSession != null ? daoSession.getTestDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Long getStudentId() {
        return studentId;
    }

    public void setStudentId(Long studentId) {
        this.studentId = studentId;
    }

    public Long getTestTypeId() {
        return testTypeId;
    }

    public void setTestTypeId(Long testTypeId) {
        this.testTypeId = testTypeId;
    }

    /** To-one relationship, resolved on first access. */
    public Student getStudent() {
        Long __key = this.studentId;
        // Reloads when nothing is cached or the id has changed: if the cache was loaded for 5 and
        // setStudentId(7) is then called, 5 differs from 7 and the next call loads 7. A null
        // studentId leaves the resolved key null, so the lookup repeats on every call.
        if (student__resolvedKey == null || !student__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            StudentDao targetDao = daoSession.getStudentDao();
            Student studentNew = targetDao.load(__key);
            // The query runs outside the lock; only the object and its key are stored together
            // under it, so no reader sees one without the other.
            synchronized (this) {
                student = studentNew;
                student__resolvedKey = __key;
            }
        }
        return student;
    }

    public void setStudent(Student student) {
        synchronized (this) {
            this.student = student;
            studentId = student == null ? null : student.getId();
            // Marks the given object as resolved for its own id, so the next getStudent returns it
            // without a query; a student without an id leaves the key null, and the next call
            // queries again.
            student__resolvedKey = studentId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public TestType getTestType() {
        Long __key = this.testTypeId;
        if (testType__resolvedKey == null || !testType__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TestTypeDao targetDao = daoSession.getTestTypeDao();
            TestType testTypeNew = targetDao.load(__key);
            synchronized (this) {
                testType = testTypeNew;
                testType__resolvedKey = __key;
            }
        }
        return testType;
    }

    public void setTestType(TestType testType) {
        synchronized (this) {
            this.testType = testType;
            testTypeId = testType == null ? null : testType.getId();
            testType__resolvedKey = testTypeId;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so an entity built with new and not yet attached
        // fails here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

}
