package com.fenvidor.synservice.model;

import java.util.List;

/** The work_list reply: the calls assigned to the logged-in technician. */
public class WorkListModel {

    private String status;
    private String response;
    private List<Work> works;

    public String getStatus() {
        return status;
    }

    public String getResponse() {
        return response;
    }

    public List<Work> getWorks() {
        return works;
    }
}
