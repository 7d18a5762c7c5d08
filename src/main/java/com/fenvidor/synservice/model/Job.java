/*
 * Read-only record of one call: a row id, a request id and date, the company, the model, and
 * time_in and time_out, all kept as strings, so any date or time parsing or comparison falls to
 * the caller.
 */
package com.fenvidor.synservice.model;

/** A completed call. */
public class Job {

    private String id;
    private String request_id;
    private String request_date;
    private String company_name;
    private String model;
    private String time_in;
    private String time_out;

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

    public String getModel() {
        return model;
    }

    public String getTime_in() {
        return time_in;
    }

    public String getTime_out() {
        return time_out;
    }
}
