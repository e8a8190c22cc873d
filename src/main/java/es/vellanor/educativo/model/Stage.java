/*
 * Plain data holder for one STAGE row: an id, name, description, an integer order and a short
 * name. order is a primitive int, so it can't be null and is 0 after the no-argument constructor;
 * StageDao keeps it in a NOT NULL column, while the text fields may be null.
 */
package es.vellanor.educativo.model;

/**
 * Entity mapped to table "STAGE".
 */
public class Stage {

    /**
     * Boxed so it can be null before insert; StageDao fills it with the row id afterwards.
     */
    private Long id;
    private String name;
    private String description;
    /**
     * Always present; StageDao binds and reads it without a null check.
     */
    private int order;
    private String shortName;

    public Stage() {
    }

    public Stage(Long id, String name, String description, int order, String shortName) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.order = order;
        this.shortName = shortName;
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

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

}
