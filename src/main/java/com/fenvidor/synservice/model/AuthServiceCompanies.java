/*
 * Read-only pair of a company id and company name; with no setters, both start null until
 * deserialized.
 */
package com.fenvidor.synservice.model;

public class AuthServiceCompanies {

    private String id;
    private String auth_service_company_name;

    public String getId() {
        return id;
    }

    public String getAuth_service_company_name() {
        return auth_service_company_name;
    }
}
