/*
 * Holds one row of the TEST_TYPE table: id, name, a last-update date kept as plain text, a
 * category, and the ids of a related Year and Course. TestTypeDao fills it from cursor rows and,
 * on attach, calls __setDaoSession, which stores the session and this entity's DAO. getYear and
 * getCourse load the linked rows lazily through that session and cache each with the id it was
 * loaded for; setYear and setCourse swap object and id together. delete, refresh and update need
 * the stored DAO and throw DaoException without it.
 */
package es.vellanor.educativo.model;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "TEST_TYPE".
 */
public class TestType {

    private Long id;
    private String name;
    /**
     * Kept as a String; nothing here parses or checks its format.
     */
    private String lastUpdateDate;
    private Long yearId;
    private Long courseId;
    private String category;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TestTypeDao myDao;

    /**
     * Cached Year, valid only while year__resolvedKey equals yearId.
     */
    private Year year;
    private Long year__resolvedKey;

    private Course course;
    private Long course__resolvedKey;

    public TestType() {
    }

    public TestType(Long id, String name, String lastUpdateDate, Long yearId, Long courseId, String category) {
        this.id = id;
        this.name = name;
        this.lastUpdateDate = lastUpdateDate;
        this.yearId = yearId;
        this.courseId = courseId;
        this.category = category;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null, which makes delete, refresh and update throw.
        myDao = daoSession != null ? daoSession.getTestTypeDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public Long getYearId() {
        return yearId;
    }

    public void setYearId(Long yearId) {
        this.yearId = yearId;
    }

    public Long getCourseId() {
        return courseId;
    }

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /** To-one relationship, resolved on first access. */
    public Year getYear() {
        Long __key = this.yearId;
        // A cached Year is reused only while its key matches yearId: if it was loaded for 3 and
        // setYearId(4) is then called, the next call loads 4. With yearId null the key stays null,
        // and every call queries again.
        if (year__resolvedKey == null || !year__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            YearDao targetDao = daoSession.getYearDao();
            Year yearNew = targetDao.load(__key);
            // The load is done unlocked; the lock only makes the object and its key change
            // together.
            synchronized (this) {
                year = yearNew;
                year__resolvedKey = __key;
            }
        }
        return year;
    }

    public void setYear(Year year) {
        synchronized (this) {
            this.year = year;
            yearId = year == null ? null : year.getId();
            // Records the new id as resolved, so the given Year is returned without a query; a
            // Year lacking an id is reloaded on the next getYear.
            year__resolvedKey = yearId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Course getCourse() {
        Long __key = this.courseId;
        // Same caching rule as getYear, keyed on courseId.
        if (course__resolvedKey == null || !course__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CourseDao targetDao = daoSession.getCourseDao();
            Course courseNew = targetDao.load(__key);
            synchronized (this) {
                course = courseNew;
                course__resolvedKey = __key;
            }
        }
        return course;
    }

    public void setCourse(Course course) {
        synchronized (this) {
            this.course = course;
            courseId = course == null ? null : course.getId();
            // Passing null clears courseId as well, so the stored row loses the link once update
            // runs.
            course__resolvedKey = courseId;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao comes only from __setDaoSession, so a TestType created with new and not attached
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
