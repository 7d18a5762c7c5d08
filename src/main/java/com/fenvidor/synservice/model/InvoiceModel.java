package com.fenvidor.synservice.model;

/** The invoice reply; response is the URL of the invoice PDF. */
public class InvoiceModel {

    private String status;
    private String response;

    public String getStatus() {
        return status;
    }

    public String getResponse() {
        return response;
    }
}
