/*
 * Wraps the engineer list; getEmployees returns the stored list, or null.
 */
package com.fenvidor.synservice.model;

import java.util.List;

/** The employees reply. */
public class EmployeesModel {

    private List<Employees> employees;

    public List<Employees> getEmployees() {
        return employees;
    }
}
