/*
 * Holds one SUBTEST row, with start and end dates, finished and sended flags and foreign key ids
 * for a student, a classroom and a subtest type, and turns those ids into Student, Classroom and
 * SubtestType objects through an attached DaoSession. __setDaoSession must run before any relation
 * getter or delete, refresh or update; otherwise they throw DaoException. Each relation keeps a
 * cached object and the key it was loaded for; the getter reloads only when that key no longer
 * equals the current id, and the setter changes object, id and key together so the three stay in
 * step.
 */
package es.vellanor.educativo.model;

import org.greenrobot.greendao.DaoException;

import java.util.Date;

/**
 * Entity mapped to table "SUBTEST".
 */
public class Subtest {

    private Long id;
    private Date initDate;
    private Date endDate;
    private boolean isFinished;
    private boolean isSended;
    private Long studentId;
    private Long classroomId;
    private Long subtestTypeId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SubtestDao myDao;

    private Student student;
    /**
     * The studentId the cached student was loaded for; null means nothing resolved yet.
     */
    private Long student__resolvedKey;

    private Classroom classroom;
    /**
     * The classroomId the cached classroom was loaded for; null means nothing resolved yet.
     */
    private Long classroom__resolvedKey;

    private SubtestType subtestType;
    /**
     * The subtestTypeId the cached subtestType was loaded for; null means nothing resolved yet.
     */
    private Long subtestType__resolvedKey;

    public Subtest() {
    }

    public Subtest(Long id, Date initDate, Date endDate, boolean isFinished, boolean isSended, Long studentId, Long classroomId, Long subtestTypeId) {
        this.id = id;
        this.initDate = initDate;
        this.endDate = endDate;
        this.isFinished = isFinished;
        this.isSended = isSended;
        this.studentId = studentId;
        this.classroomId = classroomId;
        this.subtestTypeId = subtestTypeId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity: myDao becomes null too, and every session-dependent
        // method then throws.
        myDao = daoSession != null ? daoSession.getSubtestDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getInitDate() {
        return initDate;
    }

    public void setInitDate(Date initDate) {
        this.initDate = initDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public boolean getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }

    public boolean getIsSended() {
        return isSended;
    }

    public void setIsSended(boolean isSended) {
        this.isSended = isSended;
    }

    public Long getStudentId() {
        return studentId;
    }

    public void setStudentId(Long studentId) {
        this.studentId = studentId;
    }

    public Long getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(Long classroomId) {
        this.classroomId = classroomId;
    }

    public Long getSubtestTypeId() {
        return subtestTypeId;
    }

    public void setSubtestTypeId(Long subtestTypeId) {
        this.subtestTypeId = subtestTypeId;
    }

    /** To-one relationship, resolved on first access. */
    public Student getStudent() {
        Long __key = this.studentId;
        // Reloads when nothing was resolved or studentId changed since: resolved for 5, then
        // setStudentId(7) makes the next call load 7. A null studentId takes this branch on every
        // call, because its resolved key is null as well.
        if (student__resolvedKey == null || !student__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            StudentDao targetDao = daoSession.getStudentDao();
            // The load runs without the lock; only the two assignments are synchronized, so the
            // object and its key are always set together.
            Student studentNew = targetDao.load(__key);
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
            // Taking the id from the object keeps studentId in line with it; a Student without an
            // id sets studentId to null.
            studentId = student == null ? null : student.getId();
            // Marking the key resolved stops the next getStudent from reloading over the object
            // just set, except when that key is null, which always reloads.
            student__resolvedKey = studentId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Classroom getClassroom() {
        Long __key = this.classroomId;
        // Same check as getStudent, keyed on classroomId.
        if (classroom__resolvedKey == null || !classroom__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ClassroomDao targetDao = daoSession.getClassroomDao();
            Classroom classroomNew = targetDao.load(__key);
            synchronized (this) {
                classroom = classroomNew;
                classroom__resolvedKey = __key;
            }
        }
        return classroom;
    }

    public void setClassroom(Classroom classroom) {
        synchronized (this) {
            this.classroom = classroom;
            // A Classroom with no id sets classroomId to null, so the next getClassroom loads
            // again.
            classroomId = classroom == null ? null : classroom.getId();
            classroom__resolvedKey = classroomId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public SubtestType getSubtestType() {
        Long __key = this.subtestTypeId;
        // Same check as getStudent, keyed on subtestTypeId.
        if (subtestType__resolvedKey == null || !subtestType__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SubtestTypeDao targetDao = daoSession.getSubtestTypeDao();
            SubtestType subtestTypeNew = targetDao.load(__key);
            synchronized (this) {
                subtestType = subtestTypeNew;
                subtestType__resolvedKey = __key;
            }
        }
        return subtestType;
    }

    public void setSubtestType(SubtestType subtestType) {
        synchronized (this) {
            this.subtestType = subtestType;
            // A SubtestType with no id sets subtestTypeId to null, so the next getSubtestType
            // loads again.
            subtestTypeId = subtestType == null ? null : subtestType.getId();
            subtestType__resolvedKey = subtestTypeId;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Deletes the row by this entity's key through the DAO taken from the session.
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
        // Reloads every column from the row with this entity's id, overwriting unsaved changes to
        // the fields.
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
        // Writes all current field values, including the three foreign key ids, to the row with
        // this entity's id.
        myDao.update(this);
    }

}
