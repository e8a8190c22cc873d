package es.vellanor.educativo.model;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "COURSE".
 */
public class Course {

    private Long id;
    private String name;
    private int order;
    private Long stageId;
    private int number;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CourseDao myDao;

    private Stage stage;
    private Long stage__resolvedKey;

    public Course() {
    }

    public Course(Long id, String name, int order, Long stageId, int number) {
        this.id = id;
        this.name = name;
        this.order = order;
        this.stageId = stageId;
        this.number = number;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCourseDao() : null;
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

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public Long getStageId() {
        return stageId;
    }

    public void setStageId(Long stageId) {
        this.stageId = stageId;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /** To-one relationship, resolved on first access. */
    public Stage getStage() {
        Long __key = this.stageId;
        if (stage__resolvedKey == null || !stage__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            StageDao targetDao = daoSession.getStageDao();
            Stage stageNew = targetDao.load(__key);
            synchronized (this) {
                stage = stageNew;
                stage__resolvedKey = __key;
            }
        }
        return stage;
    }

    public void setStage(Stage stage) {
        synchronized (this) {
            this.stage = stage;
            stageId = stage == null ? null : stage.getId();
            stage__resolvedKey = stageId;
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
