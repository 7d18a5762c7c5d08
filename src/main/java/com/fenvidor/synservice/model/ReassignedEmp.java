package com.fenvidor.synservice.model;

import java.io.Serializable;

/** An engineer a service request was reassigned to. */
public class ReassignedEmp implements Serializable {

    private String reassigned_emp_name;

    public String getReassigned_emp_name() {
        return reassigned_emp_name;
    }
}
