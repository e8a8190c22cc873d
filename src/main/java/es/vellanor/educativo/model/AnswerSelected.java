/*
 * Records which answer was chosen for a question within one subtest, as one row of
 * ANSWER_SELECTED. The three ids are the stored columns. The Answer, Question and Subtest objects
 * are loaded on demand through the DaoSession that AnswerSelectedDao attaches, and each one stays
 * cached until its id changes. delete, refresh and update go through the same attached DAO, so an
 * object made with new that has never been attached can use none of them.
 */
package es.vellanor.educativo.model;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "ANSWER_SELECTED".
 */
public class AnswerSelected {

    private Long id;
    private Long answerId;
    private Long questionId;
    private Long subtestId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient AnswerSelectedDao myDao;

    private Answer answer;
    /**
     * Holds the id for which the answer was last loaded. When answerId no longer equals it,
     * getAnswer loads again. The question and subtest pairs below follow the same rule.
     */
    private Long answer__resolvedKey;

    private Question question;
    private Long question__resolvedKey;

    private Subtest subtest;
    private Long subtest__resolvedKey;

    public AnswerSelected() {
    }

    public AnswerSelected(Long id, Long answerId, Long questionId, Long subtestId) {
        this.id = id;
        this.answerId = answerId;
        this.questionId = questionId;
        this.subtestId = subtestId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null, and delete, refresh and update
        // then throw.
        myDao = daoSession != null ? daoSession.getAnswerSelectedDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAnswerId() {
        return answerId;
    }

    public void setAnswerId(Long answerId) {
        this.answerId = answerId;
    }

    public Long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
    }

    public Long getSubtestId() {
        return subtestId;
    }

    public void setSubtestId(Long subtestId) {
        this.subtestId = subtestId;
    }

    /** To-one relationship, resolved on first access. */
    public Answer getAnswer() {
        Long __key = this.answerId;
        // A null resolved key never counts as a match, so while no answer id is set the lookup
        // runs on every call.
        if (answer__resolvedKey == null || !answer__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AnswerDao targetDao = daoSession.getAnswerDao();
            // The load runs outside the lock. Only the two assignments are synchronized, so the
            // cached object and its key always change together.
            Answer answerNew = targetDao.load(__key);
            synchronized (this) {
                answer = answerNew;
                answer__resolvedKey = __key;
            }
        }
        return answer;
    }

    public void setAnswer(Answer answer) {
        synchronized (this) {
            this.answer = answer;
            // Keeps the id column in step with the object and marks it as resolved, so the next
            // getAnswer returns this object without reading the database. The row itself changes
            // only after update().
            answerId = answer == null ? null : answer.getId();
            answer__resolvedKey = answerId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Question getQuestion() {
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
            questionId = question == null ? null : question.getId();
            question__resolvedKey = questionId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Subtest getSubtest() {
        Long __key = this.subtestId;
        if (subtest__resolvedKey == null || !subtest__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SubtestDao targetDao = daoSession.getSubtestDao();
            Subtest subtestNew = targetDao.load(__key);
            synchronized (this) {
                subtest = subtestNew;
                subtest__resolvedKey = __key;
            }
        }
        return subtest;
    }

    public void setSubtest(Subtest subtest) {
        synchronized (this) {
            this.subtest = subtest;
            subtestId = subtest == null ? null : subtest.getId();
            subtest__resolvedKey = subtestId;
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
        // Writes the current ids to the row with this entity's id. Objects given to setAnswer,
        // setQuestion or setSubtest are saved only as their ids.
        myDao.update(this);
    }

}
