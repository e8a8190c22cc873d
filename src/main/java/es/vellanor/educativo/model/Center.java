/*
 * Plain entity for one center, holding its id, name and code. CenterDao copies these fields to and
 * from the CENTER table, and name and code may be null.
 */
package es.vellanor.educativo.model;

/**
 * Entity mapped to table "CENTER".
 */
public class Center {

    private Long id;
    private String name;
    private String code;

    public Center() {
    }

    public Center(Long id, String name, String code) {
        this.id = id;
        this.name = name;
        this.code = code;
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
