package com.fenvidor.synservice.model;

import java.util.List;

/** The job_list reply: the technician's completed calls. */
public class JobListModel {

    private String status;
    private List<Job> joblist;

    public String getStatus() {
        return status;
    }

    public List<Job> getJoblist() {
        return joblist;
    }
}
