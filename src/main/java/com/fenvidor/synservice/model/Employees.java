/*
 * Read-only engineer id, name and mobile; AssignToModel holds the same three values with setters.
 */
package com.fenvidor.synservice.model;

/** An engineer. */
public class Employees {

    private String emp_id;
    private String emp_name;
    private String emp_mobile;

    public String getEmp_id() {
        return emp_id;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public String getEmp_mobile() {
        return emp_mobile;
    }
}
