package com.fenvidor.synservice.model;

/** An authorised service company of a customer: the company's id and name, and the customer's value for it. */
public class AuthListData {

    private String auth_id;
    private String id;
    private String auth_name;
    private String auth_value;

    public AuthListData(String auth_id, String id, String auth_name, String auth_value) {
        this.auth_id = auth_id;
        this.id = id;
        this.auth_name = auth_name;
        this.auth_value = auth_value;
    }

    public String getId() {
        return id;
    }

    public String getAuth_name() {
        return auth_name;
    }

    public String getAuth_value() {
        return auth_value;
    }
}
