package com.fenvidor.synservice.model;

/** An entry of a request's history: its text, who wrote it, when; on_hold is the hold-until date. */
public class HistoryEntry {

    private String notes;
    private String emp_name;
    private String created_on;
    private String on_hold;

    public String getNotes() {
        return notes;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public String getCreated_on() {
        return created_on;
    }

    public String getOn_hold() {
        return on_hold;
    }
}
