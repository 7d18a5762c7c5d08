package com.fenvidor.synservice.model;

/** The update_service_request reply. */
public class StatusUpdateModel {

    private String status;
    private String response;

    public String getStatus() {
        return status;
    }

    public String getResponse() {
        return response;
    }
}
