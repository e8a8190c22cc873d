/*
 * Plain data holder for one STUDENT row: an id, a name and two surnames, a birdthday string, a
 * student number and sex as text, and an isNewStudent flag. StudentDao maps each field to its own
 * column by position, and Subtest loads a Student through its studentId. All text fields may be
 * null; isNewStudent is a primitive boolean, so it is false after the no-argument constructor and
 * can't be null.
 */
package es.vellanor.educativo.model;

/**
 * Entity mapped to table "STUDENT".
 */
public class Student {

    /**
     * Boxed so it can be null before insert; StudentDao sets it from the row id afterwards, and
     * Subtest.setStudent copies it into studentId.
     */
    private Long id;
    private String name;
    private String firstSurname;
    private String secondSurname;
    /**
     * Kept as plain text; nothing here checks or parses its format.
     */
    private String birdthday;
    private String studentNumber;
    private String sex;
    /**
     * StudentDao stores this as 1 or 0 in the NOT NULL column IS_NEW_STUDENT.
     */
    private boolean isNewStudent;

    public Student() {
    }

    public Student(Long id, String name, String firstSurname, String secondSurname, String birdthday, String studentNumber, String sex, boolean isNewStudent) {
        this.id = id;
        this.name = name;
        this.firstSurname = firstSurname;
        this.secondSurname = secondSurname;
        this.birdthday = birdthday;
        this.studentNumber = studentNumber;
        this.sex = sex;
        this.isNewStudent = isNewStudent;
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

    public String getFirstSurname() {
        return firstSurname;
    }

    public void setFirstSurname(String firstSurname) {
        this.firstSurname = firstSurname;
    }

    public String getSecondSurname() {
        return secondSurname;
    }

    public void setSecondSurname(String secondSurname) {
        this.secondSurname = secondSurname;
    }

    public String getBirdthday() {
        return birdthday;
    }

    public void setBirdthday(String birdthday) {
        this.birdthday = birdthday;
    }

    public String getStudentNumber() {
        return studentNumber;
    }

    public void setStudentNumber(String studentNumber) {
        this.studentNumber = studentNumber;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Uses the get prefix rather than is, and StudentDao calls it by this name.
     */
    public boolean getIsNewStudent() {
        return isNewStudent;
    }

    public void setIsNewStudent(boolean isNewStudent) {
        this.isNewStudent = isNewStudent;
    }

}
