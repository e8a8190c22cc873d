/*
 * Carries one REGISTRATION row as nullable wrapper fields (student, year and classroom ids plus a
 * number), with no session or relation loading, so RegistrationDao maps each absent value to SQL
 * NULL.
 */
package es.vellanor.educativo.model;

/**
 * Entity mapped to table "REGISTRATION".
 */
public class Registration {

    /**
     * Null until inserted. RegistrationDao then sets it from the id SQLite assigns.
     */
    private Long id;
    private Long studentId;
    private Long yearId;
    private Long classroomId;
    /**
     * An Integer, so a missing number stays null rather than 0.
     */
    private Integer number;

    public Registration() {
    }

    public Registration(Long id, Long studentId, Long yearId, Long classroomId, Integer number) {
        this.id = id;
        this.studentId = studentId;
        this.yearId = yearId;
        this.classroomId = classroomId;
        this.number = number;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getStudentId() {
        return studentId;
    }

    public void setStudentId(Long studentId) {
        this.studentId = studentId;
    }

    public Long getYearId() {
        return yearId;
    }

    public void setYearId(Long yearId) {
        this.yearId = yearId;
    }

    public Long getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(Long classroomId) {
        this.classroomId = classroomId;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

}
