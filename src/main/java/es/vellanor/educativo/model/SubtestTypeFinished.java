/*
 * Plain holder for one SUBTEST_TYPE_FINISHED row: an id plus registration and subtest type id
 * values, with no DAO session or lazy relations, read and written through SubtestTypeFinishedDao.
 */
package es.vellanor.educativo.model;

/**
 * Entity mapped to table "SUBTEST_TYPE_FINISHED".
 */
public class SubtestTypeFinished {

    /**
     * Null until inserted; SubtestTypeFinishedDao then writes the new row id here.
     */
    private Long id;
    private Long registrationId;
    private Long subtestTypeId;

    public SubtestTypeFinished() {
    }

    public SubtestTypeFinished(Long id, Long registrationId, Long subtestTypeId) {
        this.id = id;
        this.registrationId = registrationId;
        this.subtestTypeId = subtestTypeId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(Long registrationId) {
        this.registrationId = registrationId;
    }

    public Long getSubtestTypeId() {
        return subtestTypeId;
    }

    public void setSubtestTypeId(Long subtestTypeId) {
        this.subtestTypeId = subtestTypeId;
    }

}
