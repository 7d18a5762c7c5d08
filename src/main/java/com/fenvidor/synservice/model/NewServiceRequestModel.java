package com.fenvidor.synservice.model;

/** The new_service_request and edit_service_request reply; req_id is the new request's id. */
public class NewServiceRequestModel extends StatusResponse {

    private String req_id;

    public String getReq_id() {
        return req_id;
    }
}
