package es.vellanor.educativo.model;

import org.greenrobot.greendao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "SUBTEST_TYPE".
 */
public class SubtestType {

    private Long id;
    private String name;
    private String description;
    private int order;
    private Integer timeLimit;
    private Long testTypeId;
    private String category;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SubtestTypeDao myDao;

    private TestType testType;
    private Long testType__resolvedKey;

    private List<Roles> roles;

    public SubtestType() {
    }

    public SubtestType(Long id, String name, String description, int order, Integer timeLimit, Long testTypeId, String category) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.order = order;
        this.timeLimit = timeLimit;
        this.testTypeId = testTypeId;
        this.category = category;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSubtestTypeDao() : null;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public Integer getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(Integer timeLimit) {
        this.timeLimit = timeLimit;
    }

    public Long getTestTypeId() {
        return testTypeId;
    }

    public void setTestTypeId(Long testTypeId) {
        this.testTypeId = testTypeId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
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
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Roles> getRoles() {
        if (roles == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RolesDao targetDao = daoSession.getRolesDao();
            List<Roles> rolesNew = targetDao._querySubtestType_Roles(id);
            synchronized (this) {
                if (roles == null) {
                    roles = rolesNew;
                }
            }
        }
        return roles;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetRoles() {
        roles = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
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
