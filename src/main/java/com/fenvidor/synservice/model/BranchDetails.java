/*
 * Read-only branch id and branch name strings, with no setters or constructor to fill them.
 */
package com.fenvidor.synservice.model;

/** A branch of a customer. */
public class BranchDetails {

    private String id;
    private String branch_name;

    public String getId() {
        return id;
    }

    public String getBranch_name() {
        return branch_name;
    }
}
