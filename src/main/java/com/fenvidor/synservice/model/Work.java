package com.fenvidor.synservice.model;

/**
 * One call of the technician's list (work_list): MainActivity opens RequestDetailActivity with it as
 * Gson JSON in extra "onhold_info"; the history screens send its id.
 */
public class Work {

    private String id;
    private String request_id;
    private String request_date;
    private String company_name;
    private String status_name;
    private String engg_id;
    private String engg_ack;

    public String getId() {
        return id;
    }

    public String getRequest_id() {
        return request_id;
    }

    public String getRequest_date() {
        return request_date;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getEngg_id() {
        return engg_id;
    }

    public String getEngg_ack() {
        return engg_ack;
    }
}
