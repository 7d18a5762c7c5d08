package com.fenvidor.synservice.model;

/** The usual reply: {"status": "1" or not, "response": a message}. The named replies extend it. */
public class StatusResponse {

    private String status;
    private String response;

    public String getStatus() {
        return status;
    }

    public String getResponse() {
        return response;
    }
}
