/*
 * Holds a status string and a list of AuthServiceCompanies; with no setters or constructor, both
 * stay null unless a JSON mapper fills them.
 */
package com.fenvidor.synservice.model;

import java.util.List;

public class AuthModel {

    private String status;
    private List<AuthServiceCompanies> authServiceCompanies;

    public String getStatus() {
        return status;
    }

    public List<AuthServiceCompanies> getAuthServiceCompanies() {
        return authServiceCompanies;
    }
}
