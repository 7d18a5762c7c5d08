/*
 * Holds one engineer's id, name and mobile number as plain strings, each with its own getter and
 * setter; nothing checks or converts the values, so null or empty text is kept as given.
 */
package com.fenvidor.synservice.model;

/** An engineer picked on the request form. */
public class AssignToModel {

    private String empId;
    private String empName;
    private String empMobile;

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getEmpMobile() {
        return empMobile;
    }

    public void setEmpMbile(String empMobile) {
        this.empMobile = empMobile;
    }
}
