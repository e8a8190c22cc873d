/*
 * Holds only a nullable Long key; a null id lets LoginDao's table assign one on insert.
 */
package es.vellanor.educativo.model;

/**
 * Entity mapped to table "LOGIN".
 */
public class Login {

    private Long id;

    public Login() {
    }

    public Login(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
