package com.fenvidor.synservice.model;

/** A call parameter of a request; status is "yes" or "no". */
public class Call_parameters {

    private String id;
    private String type;
    private String status;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
