/*
 * Holds one QUESTION row plus lazily loaded links to an Image, an Audio and a list of Answers.
 * These links are reached through a DaoSession that QuestionDao injects via __setDaoSession. The
 * to-one getters load the target by imageId or audioId on first use and cache it with the key it
 * was loaded for, reloading when that id changes; the setters update id and cache in one step.
 * getAnswers queries once and keeps the list until resetAnswers clears it. A relation lookup,
 * delete, refresh or update without an attached session throws DaoException.
 */
package es.vellanor.educativo.model;

import org.greenrobot.greendao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "QUESTION".
 */
public class Question {

    private Long id;
    private String description;
    /**
     * Primitive, so it defaults to 0 and is never null. QuestionDao stores it in a NOT NULL
     * column.
     */
    private int order;
    /**
     * QuestionDao stores this as 1 or 0.
     */
    private boolean isExampleQuestion;
    private Long subtestTypeId;
    private Long imageId;
    private Long audioId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient QuestionDao myDao;

    private Image image;
    /**
     * The imageId that image was last loaded or set for. While it is null, every getImage call
     * goes back to the DAO.
     */
    private Long image__resolvedKey;

    private Audio audio;
    /**
     * Plays the same role for audio that image__resolvedKey plays for image.
     */
    private Long audio__resolvedKey;

    /**
     * Null until the first getAnswers call, and again after resetAnswers.
     */
    private List<Answer> answers;

    public Question() {
    }

    /**
     * QuestionDao.readEntity calls this constructor with the arguments in column order.
     */
    public Question(Long id, String description, int order, boolean isExampleQuestion, Long subtestTypeId, Long imageId, Long audioId) {
        this.id = id;
        this.description = description;
        this.order = order;
        this.isExampleQuestion = isExampleQuestion;
        this.subtestTypeId = subtestTypeId;
        this.imageId = imageId;
        this.audioId = audioId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao is cleared too, so delete, refresh and update
        // throw afterwards.
        myDao = daoSession != null ? daoSession.getQuestionDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public boolean getIsExampleQuestion() {
        return isExampleQuestion;
    }

    public void setIsExampleQuestion(boolean isExampleQuestion) {
        this.isExampleQuestion = isExampleQuestion;
    }

    public Long getSubtestTypeId() {
        return subtestTypeId;
    }

    public void setSubtestTypeId(Long subtestTypeId) {
        this.subtestTypeId = subtestTypeId;
    }

    public Long getImageId() {
        return imageId;
    }

    public void setImageId(Long imageId) {
        this.imageId = imageId;
    }

    public Long getAudioId() {
        return audioId;
    }

    public void setAudioId(Long audioId) {
        this.audioId = audioId;
    }

    /** To-one relationship, resolved on first access. */
    public Image getImage() {
        // Reads the id once, so the comparison, the load and the cached key all use one value.
        // Example: after loading for id 3, changing imageId to 4 fails the equals check and
        // triggers a new load, while with imageId still 3 the cached image is returned without a
        // query.
        Long __key = this.imageId;
        if (image__resolvedKey == null || !image__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ImageDao targetDao = daoSession.getImageDao();
            // The load runs outside the lock. Two threads can both load, and the later assignment
            // wins.
            Image imageNew = targetDao.load(__key);
            // Image and key are written as a pair under the same lock that setImage uses.
            synchronized (this) {
                image = imageNew;
                image__resolvedKey = __key;
            }
        }
        return image;
    }

    public void setImage(Image image) {
        synchronized (this) {
            this.image = image;
            // Updates imageId and the resolved key together, so the next getImage returns this
            // object without a query. setImage(null) clears both, so the next getImage looks up
            // again.
            imageId = image == null ? null : image.getId();
            image__resolvedKey = imageId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Audio getAudio() {
        Long __key = this.audioId;
        if (audio__resolvedKey == null || !audio__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AudioDao targetDao = daoSession.getAudioDao();
            Audio audioNew = targetDao.load(__key);
            synchronized (this) {
                audio = audioNew;
                audio__resolvedKey = __key;
            }
        }
        return audio;
    }

    public void setAudio(Audio audio) {
        synchronized (this) {
            this.audio = audio;
            // Keeps audioId and the audio cache in step, exactly as setImage does for the image.
            audioId = audio == null ? null : audio.getId();
            audio__resolvedKey = audioId;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Answer> getAnswers() {
        if (answers == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AnswerDao targetDao = daoSession.getAnswerDao();
            // Passes this question's id as the filter key for the answer query.
            List<Answer> answersNew = targetDao._queryQuestion_Answers(id);
            synchronized (this) {
                // Checked again under the lock, so if two threads queried at once, the first
                // stored list stays and the later result is dropped.
                if (answers == null) {
                    answers = answersNew;
                }
            }
        }
        return answers;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAnswers() {
        // Only clears the cache. The next getAnswers queries again and needs an attached session
        // to do so.
        answers = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession with a non-null session.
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
