/*
 * Holds a status, a company name and a list of BranchDetails; getBranchDetails returns the stored
 * list, not a copy, or null when absent.
 */
package com.fenvidor.synservice.model;

import java.util.List;

/** The branches and branch_by_serial_no reply. */
public class BranchModel {

    private String status;
    private String company_name;
    private List<BranchDetails> branchDetails;

    public String getStatus() {
        return status;
    }

    public String getCompany_name() {
        return company_name;
    }

    public List<BranchDetails> getBranchDetails() {
        return branchDetails;
    }
}
