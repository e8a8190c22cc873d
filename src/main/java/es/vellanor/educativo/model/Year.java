/*
 * Holds one row of the YEAR table: a nullable id, a name and an active flag, read and written by
 * YearDao.
 */
package es.vellanor.educativo.model;

/**
 * Entity mapped to table "YEAR".
 */
public class Year {

    private Long id;
    private String name;
    /**
     * Primitive, so never null; it stays false unless the constructor or setter sets it.
     */
    private boolean isActive;

    public Year() {
    }

    public Year(Long id, String name, boolean isActive) {
        this.id = id;
        this.name = name;
        this.isActive = isActive;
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

    public boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

}
