package com.fenvidor.synservice.model;

/** The add_sales reply. */
public class AddSalesResponse {

    private String status;
    private String response;

    public String getStatus() {
        return status;
    }

    public String getResponse() {
        return response;
    }
}
