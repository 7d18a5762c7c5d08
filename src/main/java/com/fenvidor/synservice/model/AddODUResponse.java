package com.fenvidor.synservice.model;

/** The add_products reply. */
public class AddODUResponse {

    private String status;
    private String response;

    public String getStatus() {
        return status;
    }

    public String getResponse() {
        return response;
    }
}
