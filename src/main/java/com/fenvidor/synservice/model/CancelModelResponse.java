package com.fenvidor.synservice.model;

/** The cancel_model reply. */
public class CancelModelResponse {

    private String status;
    private String response;

    public String getStatus() {
        return status;
    }

    public String getResponse() {
        return response;
    }
}
