package com.fenvidor.synservice.model;

/** The new_service_request and edit_service_request reply; req_id is the new request's id. */
public class NewServiceRequestModel {

    private String status;
    private String response;
    private String req_id;

    public String getStatus() {
        return status;
    }

    public String getResponse() {
        return response;
    }

    public String getReq_id() {
        return req_id;
    }
}
