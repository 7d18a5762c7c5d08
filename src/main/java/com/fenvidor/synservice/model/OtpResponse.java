package com.fenvidor.synservice.model;

public class OtpResponse {

    private String status;
    private String response;

    public String getStatus() {
        return status;
    }

    public String getResponse() {
        return response;
    }
}
