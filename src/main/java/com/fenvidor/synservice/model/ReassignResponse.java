package com.fenvidor.synservice.model;

/** The reassign_request reply. */
public class ReassignResponse {

    private String status;
    private String response;

    public String getStatus() {
        return status;
    }

    public String getResponse() {
        return response;
    }
}
