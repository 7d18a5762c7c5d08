/*
 * Read-only holder for a reply's status string and its list of service types; neither is set here.
 */
package com.fenvidor.synservice.model;

import java.util.List;

/** The service_types reply. */
public class StypeModel {

    private String status;
    private List<StypeDetails> stypeDetails;

    public String getStatus() {
        return status;
    }

    public List<StypeDetails> getStypeDetails() {
        return stypeDetails;
    }
}
