/*
 * Entity for an INSTRUCTION row. It holds texts (a description plus Ok and Ko variants), an order,
 * a position, the id of a subtest type, and five foreign-key ids. Four of those ids (audio,
 * audioOk, audioKo and image) pair with a lazily loaded object, and the fifth pairs with a
 * question. Each relation getter compares its id with the key it last loaded and goes back to the
 * DAO only when the two differ. Each relation setter changes the object, its id and that key
 * together under the object's lock. Loading, delete, refresh and update need a session set through
 * __setDaoSession; otherwise they throw DaoException.
 */
package es.vellanor.educativo.model;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "INSTRUCTION".
 */
public class Instruction {

    private Long id;
    private String description;
    private String descriptionOk;
    private String descriptionKo;
    /**
     * A boxed Integer, so an instruction can have no order at all.
     */
    private Integer order;
    private String position;
    /**
     * Kept only as a raw id; no getter here loads the related object.
     */
    private Long subtestTypeId;
    /**
     * Compared by getAudio with audio__resolvedKey to decide whether the cached Audio is still
     * valid.
     */
    private Long audioId;
    private Long audioOkId;
    private Long audioKoId;
    private Long imageId;
    private Long questionId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient InstructionDao myDao;

    /**
     * Cached Audio, valid only while audio__resolvedKey equals audioId.
     */
    private Audio audio;
    /**
     * A null key never counts as resolved, so getAudio goes back to the DAO on every call while
     * audioId is null.
     */
    private Long audio__resolvedKey;

    /**
     * audioOk and audioKo are also Audio objects, but each has its own cache and key, so the three
     * relations never share a loaded object.
     */
    private Audio audioOk;
    private Long audioOk__resolvedKey;

    private Audio audioKo;
    private Long audioKo__resolvedKey;

    /**
     * Cached Image, valid only while image__resolvedKey equals imageId.
     */
    private Image image;
    private Long image__resolvedKey;

    /**
     * Cached Question, valid only while question__resolvedKey equals questionId.
     */
    private Question question;
    private Long question__resolvedKey;

    /**
     * Leaves every field null and the object detached until __setDaoSession is called.
     */
    public Instruction() {
    }

    /**
     * Stores only ids and values; every related object stays unloaded until its getter first runs.
     */
    public Instruction(Long id, String description, String descriptionOk, String descriptionKo, Integer order, String position, Long subtestTypeId, Long audioId, Long audioOkId, Long audioKoId, Long imageId, Long questionId) {
        this.id = id;
        this.description = description;
        this.descriptionOk = descriptionOk;
        this.descriptionKo = descriptionKo;
        this.order = order;
        this.position = position;
        this.subtestTypeId = subtestTypeId;
        this.audioId = audioId;
        this.audioOkId = audioOkId;
        this.audioKoId = audioKoId;
        this.imageId = imageId;
        this.questionId = questionId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which makes delete, refresh and update throw.
        myDao = daoSession != null ? daoSession.getInstructionDao() : null;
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

    public String getDescriptionOk() {
        return descriptionOk;
    }

    public void setDescriptionOk(String descriptionOk) {
        this.descriptionOk = descriptionOk;
    }

    public String getDescriptionKo() {
        return descriptionKo;
    }

    public void setDescriptionKo(String descriptionKo) {
        this.descriptionKo = descriptionKo;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public Long getSubtestTypeId() {
        return subtestTypeId;
    }

    public void setSubtestTypeId(Long subtestTypeId) {
        this.subtestTypeId = subtestTypeId;
    }

    public Long getAudioId() {
        return audioId;
    }

    /**
     * Changing only the id keeps the old Audio cached, but getAudio reloads on its next call
     * because the resolved key no longer matches.
     */
    public void setAudioId(Long audioId) {
        this.audioId = audioId;
    }

    public Long getAudioOkId() {
        return audioOkId;
    }

    public void setAudioOkId(Long audioOkId) {
        this.audioOkId = audioOkId;
    }

    public Long getAudioKoId() {
        return audioKoId;
    }

    public void setAudioKoId(Long audioKoId) {
        this.audioKoId = audioKoId;
    }

    public Long getImageId() {
        return imageId;
    }

    public void setImageId(Long imageId) {
        this.imageId = imageId;
    }

    public Long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
    }

    /** To-one relationship, resolved on first access. */
    public Audio getAudio() {
        // The id is read once into a local, so the comparison and the load use the same value. For
        // example, with a resolved key of 5 and audioId 5 the cached object is returned; after
        // setAudioId(6) the next call loads key 6.
        Long __key = this.audioId;
        if (audio__resolvedKey == null || !audio__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Thrown only when a load is needed; a cached Audio is returned even when the
                // entity is detached.
                throw new DaoException("Entity is detached from DAO context");
            }
            AudioDao targetDao = daoSession.getAudioDao();
            // The load runs outside the lock; the lock covers only the paired assignment, so audio
            // and its key always change together.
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
            // The id comes from the given object. For a null or unsaved Audio it becomes null, and
            // so does the resolved key, so the next getAudio loads again and replaces the object
            // that was set.
            audioId = audio == null ? null : audio.getId();
            audio__resolvedKey = audioId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Audio getAudioOk() {
        // Same check as getAudio, but keyed on audioOkId and its own cache.
        Long __key = this.audioOkId;
        if (audioOk__resolvedKey == null || !audioOk__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AudioDao targetDao = daoSession.getAudioDao();
            // Loaded through the same AudioDao as the other two audio relations.
            Audio audioOkNew = targetDao.load(__key);
            synchronized (this) {
                audioOk = audioOkNew;
                audioOk__resolvedKey = __key;
            }
        }
        return audioOk;
    }

    public void setAudioOk(Audio audioOk) {
        synchronized (this) {
            this.audioOk = audioOk;
            // An Audio without an id leaves audioOkId null, so the next getAudioOk reloads.
            audioOkId = audioOk == null ? null : audioOk.getId();
            audioOk__resolvedKey = audioOkId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Audio getAudioKo() {
        // Same pattern, keyed on audioKoId; changing audioOkId does not touch this cache.
        Long __key = this.audioKoId;
        if (audioKo__resolvedKey == null || !audioKo__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AudioDao targetDao = daoSession.getAudioDao();
            Audio audioKoNew = targetDao.load(__key);
            synchronized (this) {
                audioKo = audioKoNew;
                audioKo__resolvedKey = __key;
            }
        }
        return audioKo;
    }

    public void setAudioKo(Audio audioKo) {
        synchronized (this) {
            this.audioKo = audioKo;
            // A null or unsaved Audio clears audioKoId and the resolved key together.
            audioKoId = audioKo == null ? null : audioKo.getId();
            audioKo__resolvedKey = audioKoId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Image getImage() {
        // Reloads only when imageId differs from the key the cached Image was loaded for.
        Long __key = this.imageId;
        if (image__resolvedKey == null || !image__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The only relation here that goes through ImageDao.
            ImageDao targetDao = daoSession.getImageDao();
            Image imageNew = targetDao.load(__key);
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
            // The image id follows the given object; with no id the next getImage goes back to the
            // DAO.
            imageId = image == null ? null : image.getId();
            image__resolvedKey = imageId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Question getQuestion() {
        // Reloads only when questionId differs from the key last loaded; detached entities throw
        // only when a load is needed.
        Long __key = this.questionId;
        if (question__resolvedKey == null || !question__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            QuestionDao targetDao = daoSession.getQuestionDao();
            Question questionNew = targetDao.load(__key);
            synchronized (this) {
                question = questionNew;
                question__resolvedKey = __key;
            }
        }
        return question;
    }

    public void setQuestion(Question question) {
        synchronized (this) {
            this.question = question;
            // Keeps questionId and the resolved key equal so that getQuestion returns this object
            // without a query, as long as it has an id.
            questionId = question == null ? null : question.getId();
            question__resolvedKey = questionId;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so an instruction that was never attached cannot
        // be deleted this way.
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
        // Fails the same way as delete when the entity is detached.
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
        // Writes the current field values, including ids changed through setAudio, setImage,
        // setQuestion and the other relation setters.
        myDao.update(this);
    }

}
