package com.fenvidor.synservice.model;

public class ForgotResponse {

    private String status;
    private String response;

    public String getStatus() {
        return status;
    }

    public String getResponse() {
        return response;
    }
}
