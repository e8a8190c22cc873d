/*
 * Plain data holder for one ROLES row: an id plus an optional name and description. RolesDao maps
 * it to the table and returns lists of it for a subtest type through a join.
 */
package es.vellanor.educativo.model;

/**
 * Entity mapped to table "ROLES".
 */
public class Roles {

    /**
     * Boxed so it can be null before insert; RolesDao sets it from the row id afterwards.
     */
    private Long id;
    private String name;
    private String description;

    public Roles() {
    }

    public Roles(Long id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
