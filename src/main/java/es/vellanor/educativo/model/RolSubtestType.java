/*
 * Plain data holder for one row that links a role type id to a subtest type id. RolSubtestTypeDao
 * reads and writes it, and RolesDao joins through this table to find the roles of a subtest type.
 */
package es.vellanor.educativo.model;

/**
 * Entity mapped to table "ROL_SUBTEST_TYPE".
 */
public class RolSubtestType {

    /**
     * Boxed so it can be null before the row exists; RolSubtestTypeDao writes the new row id into
     * it after insert.
     */
    private Long id;
    private Long rolTypeId;
    private Long subtestTypeId;

    public RolSubtestType() {
    }

    public RolSubtestType(Long id, Long rolTypeId, Long subtestTypeId) {
        this.id = id;
        this.rolTypeId = rolTypeId;
        this.subtestTypeId = subtestTypeId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getRolTypeId() {
        return rolTypeId;
    }

    public void setRolTypeId(Long rolTypeId) {
        this.rolTypeId = rolTypeId;
    }

    public Long getSubtestTypeId() {
        return subtestTypeId;
    }

    public void setSubtestTypeId(Long subtestTypeId) {
        this.subtestTypeId = subtestTypeId;
    }

}
