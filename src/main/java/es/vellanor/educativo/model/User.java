/*
 * Holds just a nullable id, the single column of the USER table, which UserDao reads and writes.
 */
package es.vellanor.educativo.model;

/**
 * Entity mapped to table "USER".
 */
public class User {

    private Long id;

    public User() {
    }

    public User(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
