/*
 * Gson fills the two private fields from the reply's keys of the same name: status as an int,
 * response as text.
 */
package com.fenvidor.synservice.model;

public class AddCustomerResponse {

    private int status;
    private String response;

    public int getStatus() {
        return status;
    }

    public String getResponse() {
        return response;
    }
}
