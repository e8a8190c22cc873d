/*
 * Entity for the TEACHER table that carries only its Long id, null until assigned.
 */
package es.vellanor.educativo.model;

/**
 * Entity mapped to table "TEACHER".
 */
public class Teacher {

    private Long id;

    public Teacher() {
    }

    public Teacher(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
